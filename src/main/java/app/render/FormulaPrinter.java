/*
 * Rebuilds formula text from token bytes. parseBytes copies the bytes, works out the layout and
 * runs build, which walks the tokens with a FormulaReader in postfix order: operands are pushed,
 * and operators and functions pop theirs into an Element3 tree. toText then asks the root to write
 * its source, with a leading '=' when setFlag(true) was called. parseBytes must run before toText;
 * without it, or when build gives up, the text is only the optional '='. The layout flag is kept
 * so that printing reads the bytes the same way parsing did.
 */
package app.render;

import app.render.common.util.ByteConverter;
import java.util.Stack;

/**
 * Turns formula bytes back into formula text, for messages. The layout is told from the bytes:
 * newer when the 4-byte lengths account for all of them, legacy otherwise.
 */
class FormulaPrinter {
    private final Workbook workbook;
    private final Object options;
    private Element3 root;
    private boolean legacy;
    private boolean withEquals;

    FormulaPrinter(Workbook workbook, Object options) {
        this.workbook = workbook;
        this.options = options;
    }

    /**
     * The three settings choose text forms this printer does not offer, so they are not kept.
     */
    FormulaPrinter(Workbook workbook, Object options, boolean first, int second, boolean third) {
        this(workbook, options);
    }

    /**
     * Reads the formula of length bytes at offset, or of all the bytes from offset for -1.
     */
    FormulaPrinter parseBytes(byte[] data, int offset, int length) {
        // A negative length means the rest of the array from offset. The copy makes offsets inside
        // the formula start at 0, as FormulaReader expects.
        if (length < 0) {
            length = data.length - offset;
        }
        byte[] formula = new byte[length];
        System.arraycopy(data, offset, formula, 0, length);
        // Fewer than 8 bytes cannot hold the newer layout's two 4-byte lengths, so -1 forces the
        // legacy layout.
        int tokens = length >= 8 ? ByteConverter.readInt(formula, 0) : -1;
        // The layout is newer only if the token length fits and the 4-byte extra length stored
        // right after the tokens equals what remains. For example, a length of 20 with 6 token
        // bytes needs the value 6 at offset 10.
        this.legacy = tokens < 0 || tokens + 8 > length
                || ByteConverter.readInt(formula, 4 + tokens) != length - 8 - tokens;
        this.root = this.build(new FormulaReader(formula, this.legacy));
        return this;
    }

    /**
     * Whether the text starts with '='.
     */
    void setFlag(boolean withEquals) {
        this.withEquals = withEquals;
    }

    String toText() {
        StringBuilder b = new StringBuilder();
        if (this.withEquals) {
            b.append('=');
        }
        // With no tree, because nothing was parsed or build returned null, the text stays empty or
        // is only '='.
        if (this.root != null) {
            this.root.appendSource(null, new CompileContext(this.workbook, this.options, this.legacy), b);
        }
        return b.toString();
    }

    /**
     * The expression tree of the tokens, or null when a token cannot be read.
     */
    private Element3 build(FormulaReader reader) {
        // The context carries the layout, and its base row and column are where relative parts of
        // the N and 3-D reference forms count from.
        CompileContext context = new CompileContext(this.workbook, this.options, this.legacy);
        byte[] data = reader.bytes();
        Stack<Element3> stack = new Stack<>();
        while (reader.hasMore()) {
            int code = reader.peek() & 0xFF;
            int start = reader.tokenStart();
            // Codes from 32 on drop their class bits and fold into 32 to 63, so the variants of a
            // reference, area or function share one case. For example, 0x44 and 0x64 both give 36.
            int base = code < 32 ? code : (code & 0x1F) | 0x20;
            // A binary operator pops its right operand first because that operand was pushed last.
            // The tokens must have left at least two operands on the stack.
            if (base >= 3 && base <= 17) {
                ElementChain chain = this.operator(base);
                chain.setRight(stack.pop(), context);
                chain.setLeft(stack.pop(), context);
                stack.push(chain);
                reader.skip(1);
                continue;
            }
            switch (base) {
                case 18:
                case 19:
                case 20:
                case 21: {
                    // Unary tokens wrap the top operand; code 21 gives a parentheses node.
                    UnaryNode unary = base == 18 ? UnaryNode.plus() : base == 19 ? UnaryNode.minus()
                            : base == 20 ? UnaryNode.percent() : UnaryNode.parens();
                    unary.setOperand(stack.pop());
                    stack.push(unary);
                    reader.skip(1);
                    break;
                }
                case 22:
                    stack.push(MissingArgument.INSTANCE);
                    reader.skip(1);
                    break;
                case 23:
                    // readString moves past the whole token itself, so no skip follows.
                    stack.push(Placeholder.of(reader.readString()));
                    break;
                case 25:
                    // Only an option byte of exactly 16 changes the tree, wrapping the top operand
                    // in a call of function 4. Other options leave the stack as it is, and skipOne
                    // also passes any jump table.
                    if (data[start + 1] == 16) {
                        stack.push(FuncBuilder.create(FunctionInfo.byId(4), new Element3[]{stack.pop()}, context));
                    }
                    reader.skipOne();
                    break;
                case 28:
                case 29:
                case 30:
                case 31: {
                    // Constant lengths include the code byte: 28 and 29 take 2, 30 takes 3 and 31
                    // takes 9, matching FormulaReader.tokenLength.
                    int length = base == 30 ? 3 : base == 31 ? 9 : 2;
                    stack.push(RefFactory.create(data, start, length));
                    reader.skip(length);
                    break;
                }
                case 32: {
                    // The token holds no items itself. After it is skipped, the dimensions and
                    // items are read from the extra data at the reader's end mark, with rows in
                    // the high half of dims and columns in the low half.
                    reader.skipArray();
                    long dims = reader.readDims();
                    Element3[][] rows = new Element3[(int) (dims >> 32)][];
                    for (int r = 0; r < rows.length; r++) {
                        rows[r] = new Element3[(int) dims];
                        for (int c = 0; c < rows[r].length; c++) {
                            rows[r][c] = this.item(reader.readArrayItem());
                        }
                    }
                    stack.push(new ArrayValue(rows));
                    break;
                }
                case 33:
                case 34: {
                    // Fixed-arity 33 keeps the id at start+1 and takes its count from the
                    // function's minimum parameters, or 0 for an unknown id. Variable 34 keeps the
                    // count in the low 7 bits of start+1 and the id at start+2. The id's high bit
                    // is dropped.
                    int id = ByteConverter.readUnsignedShort(data, start + (base == 33 ? 1 : 2)) & 0x7FFF;
                    FunctionInfo function = FunctionInfo.byId(id);
                    int count = base == 34 ? data[start + 1] & 0x7F
                            : function == null ? 0 : function.getSpec().getMinParams();
                    Element3[] args = new Element3[count];
                    // Arguments are popped last first, so args[0] is the earliest pushed. With A,
                    // B, C pushed and a count of 3, args is {A, B, C}.
                    for (int i = count - 1; i >= 0; i--) {
                        args[i] = stack.pop();
                    }
                    stack.push(FuncBuilder.createRaw(data, start, base == 34 ? 4 : 3, args));
                    reader.skip(base == 34 ? 4 : 3);
                    break;
                }
                case 35:
                    // The name index takes the 4 bytes after the code, so the token spans 5.
                    stack.push(TokenFactory.fromNameIndex(reader.readInt(start + 1)));
                    reader.skipName();
                    break;
                case 36:
                case 44:
                    // These read methods move the position past the reference themselves; the N
                    // forms count relative parts from the context's base cell.
                    stack.push(TokenFactory.fromArea(base == 36 ? reader.readRef(context) : reader.readRefN(context)));
                    break;
                case 37:
                case 45:
                    stack.push(TokenFactory.fromArea(base == 37 ? reader.readArea(context) : reader.readAreaN(context)));
                    break;
                case 57:
                    // The 2 bytes after the code are kept as they are, and the 4-byte name index
                    // follows at start+3; the whole token spans 7.
                    stack.push(TokenFactory.fromExternalName(TokenBytes.slice(data, start + 1, 2), reader.readInt(start + 3)));
                    reader.skipNameX();
                    break;
                case 58:
                    stack.push(TokenFactory.fromArea(reader.readRef3d(context)));
                    break;
                case 59:
                    stack.push(TokenFactory.fromArea(reader.readArea3d(context)));
                    break;
                case 42:
                case 43:
                case 60:
                case 61:
                    // These four codes print as an error constant, and skipUnknown still moves
                    // past their bytes.
                    stack.push(ByteConstant.ERROR);
                    reader.skipUnknown();
                    break;
                default:
                    // tokens that leave the operands as they are
                    if (!reader.skipUnknown()) {
                        return null;
                    }
            }
        }
        // A complete formula leaves exactly one root; leftover operands give null.
        return stack.size() == 1 ? stack.pop() : null;
    }

    /**
     * Codes 3 to 16 map to their operators; any other code, which build passes here only as 17,
     * becomes a range.
     */
    private ElementChain operator(int code) {
        switch (code) {
            case 3:
                return ElementChain.add();
            case 4:
                return ElementChain.subtract();
            case 5:
                return ElementChain.multiply();
            case 6:
                return ElementChain.divide();
            case 7:
                return ElementChain.power();
            case 8:
                return ElementChain.concat();
            case 9:
                return ElementChain.lessThan();
            case 10:
                return ElementChain.lessEqual();
            case 11:
                return ElementChain.equal();
            case 12:
                return ElementChain.greaterEqual();
            case 13:
                return ElementChain.greaterThan();
            case 14:
                return ElementChain.notEqual();
            case 15:
                return ElementChain.intersect();
            case 16:
                return ElementChain.union();
            default:
                return ElementChain.range();
        }
    }

    /**
     * Array items from the reader become tree elements: text (type 2) becomes a placeholder, type
     * 3 becomes a long constant from its value, and every other type is cast to Element3.
     */
    private Element3 item(Tile tile) {
        switch (tile.getTileType()) {
            case 2:
                return Placeholder.of(((StringTile) tile).getValue());
            case 3:
                return new LongConstant(((IntegerTile) tile).getValue());
            default:
                return (Element3) tile;
        }
    }
}
