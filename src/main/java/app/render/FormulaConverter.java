/*
 * Static routines that walk a formula's token bytes through a FormulaReader cursor, dispatching on
 * the byte that peek returns. collectReferences hands each cell or area reference, and each name
 * that resolves to a reference tile, to a ReferenceCollector. hasRefToken checks for a token read
 * through readRefN or readAreaN. relocateRefTokens rewrites reference tokens in place for a new
 * base cell. convertFormula rebuilds the postfix stream as an Element3 tree on a stack and emits
 * fresh bytes, or copies the original bytes when nothing had to change. relocateRefTokens swaps
 * the CompileContext's baseRow and baseCol around each read and restores them afterwards.
 */
package app.render;

import app.render.common.util.ByteConverter;
import app.render.common.util.StringUtil;
import app.render.common.util.format.TokenNames;
import app.render.stream.codec.NumberEncoder;
import app.stream.log.Log;
import java.util.Stack;

/**
 * Converts raw formula token bytes ↔ {@link Element3} expression tree,
 * and walks token bytes to collect embedded cell references.
 */
abstract class FormulaConverter {

    /**
     * Walks the rest of the reader's tokens and adds a CellRef for every reference it can resolve
     * against viewChange. Reference-bearing tokens are consumed by the matching read call, and
     * everything else goes through skipUnknown. The collector therefore gets references in token
     * order. An unskippable token ends the walk early and keeps whatever was already added.
     */
    static void collectReferences(ReferenceCollector collector,
                                  ViewChange viewChange, FormulaReader reader) {
        // The raw array is needed to look at the byte after the token, which the reader's peek
        // does not expose.
        byte[] data = reader.bytes();
        while (reader.hasMore()) {
            byte token = reader.peek();
            CellRef ref;
            switch (token) {
                case 24: {
                    int length;
                    // When the second byte is 25, the token is the 14-byte extended form and is
                    // resolved through ExtendedToken. Any other second byte means the 6-byte form,
                    // which is skipped without collecting anything. Both branches call skip
                    // themselves and then continue, because the loop has no shared advance step.
                    if (data[reader.tokenStart() + 1] == 25) {
                        Tile tile = new ExtendedToken(data, reader.tokenStart()).resolve(viewChange);
                        // Only a tile of type 8 is cast to RefTile and collected. A resolved tile
                        // of any other type is dropped silently.
                        if (tile.getTileType() == 8) {
                            collector.add(new CellRef(((RefTile) tile).getValue(), viewChange));
                        }
                        length = 14;
                    } else {
                        length = 6;
                    }
                    reader.skip(length);
                    continue;
                }
                case 35:
                case 67:
                case 99: {
                    // Name tokens are read against the document's name table and resolved with
                    // viewChange. As with the extended token, only a type-8 result contributes a
                    // reference. readName itself moves the reader past the token.
                    Tile tile = reader.readName(viewChange.document.names).resolve(viewChange);
                    if (tile.getTileType() == 8) {
                        collector.add(new CellRef(((RefTile) tile).getValue(), viewChange));
                    }
                    continue;
                }
                case 36:
                case 68:
                case 100:
                    // Plain references are collected unconditionally. readRef consumes the token,
                    // so the loop can continue straight away.
                    ref = new CellRef(reader.readRef(viewChange), viewChange);
                    collector.add(ref);
                    continue;
                case 37:
                case 69:
                case 101:
                    // Area tokens are turned into a range with toRange before wrapping, so the
                    // collector sees one CellRef per area rather than per cell.
                    ref = new CellRef(reader.readArea(viewChange).toRange(), viewChange);
                    collector.add(ref);
                    continue;
                case 44:
                case 76:
                case 108:
                    // Same handling for the forms read by readRefN and readAreaN. These are
                    // resolved relative to viewChange, which plays the role of the base cell here.
                    ref = new CellRef(reader.readRefN(viewChange), viewChange);
                    collector.add(ref);
                    continue;
                case 45:
                case 77:
                case 109:
                    ref = new CellRef(reader.readAreaN(viewChange).toRange(), viewChange);
                    collector.add(ref);
                    continue;
                case 57:
                case 89:
                case 121: {
                    // External-name tokens mirror the name case but use readNameX. Only a type-8
                    // tile is collected.
                    Tile tile = reader.readNameX(viewChange.document.names).resolve(viewChange);
                    if (tile.getTileType() == 8) {
                        collector.add(new CellRef(((RefTile) tile).getValue(), viewChange));
                    }
                    continue;
                }
                case 58:
                case 90:
                case 122:
                    // Three-dimensional reference and area tokens are collected like the plain
                    // ones, including the toRange conversion for areas.
                    ref = new CellRef(reader.readRef3d(viewChange), viewChange);
                    collector.add(ref);
                    continue;
                case 59:
                case 91:
                case 123:
                    ref = new CellRef(reader.readArea3d(viewChange).toRange(), viewChange);
                    collector.add(ref);
                    continue;
                default:
                    // skipUnknown returning false means the reader cannot step over this byte. The
                    // method stops there, and nothing is logged or reported.
                    if (!reader.skipUnknown()) {
                        return;
                    }
            }
        }
    }

    /**
     * Reports true as soon as one of the six token bytes read elsewhere through readRefN or
     * readAreaN appears. It does not look at 3D or plain reference tokens. The scan consumes the
     * reader, so the caller must supply a fresh reader to walk the same bytes again.
     */
    public static boolean hasRefToken(FormulaReader reader) {
        while (reader.hasMore()) {
            byte token = reader.peek();
            switch (token) {
                case 44:
                case 45:
                case 76:
                case 77:
                case 108:
                case 109:
                    return true;
                default:
                    // An unskippable token yields false, the same answer as reaching the end. A
                    // caller therefore cannot tell "no such token" apart from "gave up early". The
                    // token name is logged only when Log is enabled.
                    if (!reader.skipUnknown()) {
                        if (Log.isEnabled()) {
                            StringBuilder eb = new StringBuilder();
                            eb.append("[GatherMethodB]Unknown formula token[");
                            TokenNames.appendToken(eb, reader.peek());
                            Log.log(StringUtil.toText(eb.append("]")));
                        }
                        return false;
                    }
            }
        }
        return false;
    }

    /**
     * Re-encodes relative reference tokens so that they point at the same cells when the formula
     * moves from ctx's base cell to targetRow and targetCol. Each token is tested on its flag
     * byte. Untouched tokens are stepped over with seek. Changed ones are read with the base
     * temporarily set to the target and then overwritten inside the reader's own byte array. The
     * result is true if at least one token was rewritten.
     */
    static boolean relocateRefTokens(FormulaReader reader,
                                     int targetRow, int targetCol,
                                     CompileContext ctx) {
        // These two flags decide which bit mask the token tests use. If neither coordinate
        // differs, the tests still check mask 0x40, the same as a column-only change.
        boolean rowChanged = targetRow != ctx.baseRow;
        boolean colChanged = targetCol != ctx.baseCol;
        boolean modified = false;
        byte[] data = reader.bytes();
        while (reader.hasMore()) {
            byte token = reader.peek();
            int start;
            AreaRef ref;
            switch (token) {
                case 44:
                case 76:
                case 108: {
                    start = reader.tokenStart();
                    // With rowSize r, the tested byte sits at start + r + 2. For example, with
                    // start 10 and r 2 it is byte 14, and seek(15) puts the reader at the next
                    // token.
                    int flags = reader.rowSize() + start + 2;
                    // Row and column both changed checks mask 0xC0. Only the row changed checks
                    // 0x80. Otherwise it checks 0x40. For example, a flag byte of 0x80 with only
                    // the column changed gives 0x80 & 0x40 = 0, so the token stays as it is.
                    boolean unchanged = rowChanged
                            ? (colChanged ? (data[flags] & 0xFF & 0xC0) == 0
                                : (data[flags] & 0xFF & 0x80) == 0)
                            : (data[flags] & 0xFF & 0x40) == 0;
                    if (unchanged) {
                        reader.seek(flags + 1);
                        continue;
                    }
                    // Saving and restoring the base around the read means that at emit time ctx
                    // again holds its own baseRow and baseCol. The area decoded against the target
                    // is therefore re-encoded against the original base. An exception inside
                    // readRefN would leave the target values in ctx.
                    int oldRow = ctx.baseRow;
                    short oldCol = ctx.baseCol;
                    ctx.baseRow = targetRow;
                    ctx.baseCol = (short) targetCol;
                    ref = reader.readRefN(ctx);
                    ctx.baseRow = oldRow;
                    ctx.baseCol = oldCol;
                    break;
                }
                case 45:
                case 77:
                case 109: {
                    start = reader.tokenStart();
                    // Area tokens hold two flag bytes, at start + 2r + 2 and two bytes further on.
                    // With r = 2 and start 10 they are bytes 16 and 18, and seek(19) moves past
                    // the token.
                    int flags = (reader.rowSize() << 1) + start + 2;
                    // Here the test is phrased the other way round. The token is rewritten if
                    // either of its two flag bytes has a bit of the chosen mask set.
                    boolean relative = rowChanged
                            ? (colChanged ? (data[flags] & 0xFF & 0xC0) != 0
                                    || (data[flags + 2] & 0xFF & 0xC0) != 0
                                : (data[flags] & 0xFF & 0x80) != 0 || (data[flags + 2] & 0xFF & 0x80) != 0)
                            : (data[flags] & 0xFF & 0x40) != 0 || (data[flags + 2] & 0xFF & 0x40) != 0;
                    if (!relative) {
                        reader.seek(flags + 3);
                        continue;
                    }
                    int oldRow = ctx.baseRow;
                    short oldCol = ctx.baseCol;
                    ctx.baseRow = targetRow;
                    ctx.baseCol = (short) targetCol;
                    ref = reader.readAreaN(ctx);
                    ctx.baseRow = oldRow;
                    ctx.baseCol = oldCol;
                    break;
                }
                case 58:
                case 90:
                case 122: {
                    start = reader.tokenStart();
                    // 3D tokens carry their flag byte two bytes later, at start + r + 4. When
                    // ctx.clampRefs is false every 3D token counts as unchanged and is skipped,
                    // whatever its flags say.
                    int flags = reader.rowSize() + start + 4;
                    boolean unchanged = !ctx.clampRefs || (rowChanged
                            ? (colChanged ? (data[flags] & 0xFF & 0xC0) == 0
                                : (data[flags] & 0xFF & 0x80) == 0)
                            : (data[flags] & 0xFF & 0x40) == 0);
                    if (unchanged) {
                        reader.seek(flags + 1);
                        continue;
                    }
                    int oldRow = ctx.baseRow;
                    short oldCol = ctx.baseCol;
                    ctx.baseRow = targetRow;
                    ctx.baseCol = (short) targetCol;
                    ref = reader.readRef3d(ctx);
                    ctx.baseRow = oldRow;
                    ctx.baseCol = oldCol;
                    break;
                }
                case 59:
                case 91:
                case 123: {
                    start = reader.tokenStart();
                    // The 3D area token keeps its two flag bytes at start + 2r + 4 and start + 2r
                    // + 6. It is left alone only when both pass the mask test or clampRefs is off.
                    int flags = (reader.rowSize() << 1) + start + 4;
                    boolean unchanged = !ctx.clampRefs || (rowChanged
                            ? (colChanged ? (data[flags] & 0xFF & 0xC0) == 0
                                    && (data[flags + 2] & 0xFF & 0xC0) == 0
                                : (data[flags] & 0xFF & 0x80) == 0 && (data[flags + 2] & 0xFF & 0x80) == 0)
                            : (data[flags] & 0xFF & 0x40) == 0 && (data[flags + 2] & 0xFF & 0x40) == 0);
                    if (unchanged) {
                        reader.seek(flags + 3);
                        continue;
                    }
                    int oldRow = ctx.baseRow;
                    short oldCol = ctx.baseCol;
                    ctx.baseRow = targetRow;
                    ctx.baseCol = (short) targetCol;
                    ref = reader.readArea3d(ctx);
                    ctx.baseRow = oldRow;
                    ctx.baseCol = oldCol;
                    break;
                }
                default:
                    // On an unskippable token a warning naming it is added to ctx. The method
                    // returns the current modified value. Tokens already rewritten earlier in the
                    // array stay rewritten.
                    if (!reader.skipUnknown()) {
                        StringBuilder eb = new StringBuilder();
                        eb.append("Unknown token[");
                        TokenNames.appendToken(eb, reader.peek());
                        ctx.addWarning(eb.append(']'));
                        return modified;
                    }
                    continue;
            }
            // rewrite the token in place, relative to the target cell
            Emitter refEmitter = new Emitter(data);
            // The emitter writes into the same array that the reader walks, starting at the
            // token's first byte, so the rewrite replaces the old token bytes directly.
            refEmitter.offset = start;
            TokenFactory.fromArea(ref).emit(null, ctx, refEmitter);
            modified = true;
        }
        return modified;
    }

    /**
     * Builds the output used on every conversion failure. stripErrors gives just the two token
     * bytes. The legacy form puts a two-byte header in front. The newer form uses a four-byte
     * header and four trailing zero bytes, matching the layouts that the copy path at the end of
     * convertFormula produces.
     */
    private static byte[] refErrorBytes(CompileContext ctx, boolean stripErrors) {
        if (stripErrors) {
            return new byte[]{28, 15};
        }
        if (ctx.legacyFormat) {
            return new byte[]{2, 0, 28, 15};
        }
        return new byte[]{2, 0, 0, 0, 28, 15, 0, 0, 0, 0};
    }

    /**
     * Rebuilds a formula from its postfix tokens. Operands are pushed and operators pop their
     * inputs, so a well-formed stream leaves one Element3 on the stack, which is then measured and
     * emitted. While canCopy stays true, the original token and extra-data bytes are copied
     * instead. Malformed input returns refErrorBytes or, for missing operands of the operator
     * cases, throws EmptyStackException from Stack.pop.
     */
    static byte[] convertFormula(FormulaReader reader, CompileContext ctx, boolean stripErrors) {
        Stack<Element3> stack = new Stack<>();
        byte[] oldData = reader.bytes();
        int oldStart = reader.tokenStart();
        int formulaEnd = reader.end();
        // Diagnostic round trip, run only when both Log and ctx.traceEnabled are on. The whole
        // input array is printed as text, then recompiled with a fresh CompileContext, and both
        // byte arrays are printed if they differ. Nothing here changes what the method returns.
        if (Log.isEnabled() && ctx.traceEnabled) {
            FormulaPrinter printer = new FormulaPrinter(ctx.workbook, ctx.options);
            printer.parseBytes(oldData, 0, -1).setFlag(true);
            String formula = printer.toText();
            System.out.println(formula);
            CompileContext compileCtx = new CompileContext(ctx.workbook, ctx.options, false);
            compileCtx.traceEnabled = true;
            byte[] roundtrip = compileCtx.compile(formula);
            // The element-by-element loop runs only when the lengths already match, so indexing
            // roundtrip by oldData's length stays in bounds.
            boolean differs = roundtrip.length != oldData.length;
            if (!differs) {
                int i = 0;
                while (true) {
                    if (i >= oldData.length) break;
                    if (oldData[i] != roundtrip[i]) {
                        differs = true;
                        break;
                    }
                    i++;
                }
            }
            if (differs) {
                System.out.print("expected: [");
                for (byte b : oldData) {
                    System.out.print(b & 0xFF);
                    System.out.print(',');
                }
                System.out.println("]");
                System.out.print("changed: [");
                for (byte b : roundtrip) {
                    System.out.print(b & 0xFF);
                    System.out.print(',');
                }
                System.out.println("]");
                printer.parseBytes(roundtrip, 0, -1).setFlag(true);
                System.out.println("New expression: " + printer.toText());
            }
        }
        // stays true while the original tokens can be copied unchanged
        boolean canCopy = true;
        // Cases that end in break fall through to the single reader.skip(1) at the bottom, which
        // suits one-byte operators. Cases that read operands or variable-width tokens advance the
        // reader themselves and use continue to bypass that skip.
        while (reader.hasMore()) {
            byte token = reader.peek();
            switch (token) {
                case 1:
                    reader.skip(1);
                    // These two tokens end the conversion at once. After skipping the token byte,
                    // a row and column are read and encoded with encodeArea, and the stack and any
                    // later tokens are ignored.
                    return CompileContext.encodeArea(reader.readRow(), reader.readColumn(), ctx.legacyFormat,
                            (byte) 1);

                case 2:
                    reader.skip(1);
                    return CompileContext.encodeArea(reader.readRow(), reader.readColumn(), ctx.legacyFormat,
                            (byte) 2);

                case 3:
                    // Postfix order pushes the left operand first. The first pop is therefore the
                    // right side and the second pop the left. For 1-2 the stack holds 1 then 2, so
                    // the right side is 2 and the left is 1. Every binary case from here to the
                    // range operator follows this pattern.
                    ElementChain add = ElementChain.add();
                    add.setRight(stack.pop(), ctx);
                    add.setLeft(stack.pop(), ctx);
                    stack.push(add);
                    break;
                case 4:
                    ElementChain sub = ElementChain.subtract();
                    sub.setRight(stack.pop(), ctx);
                    sub.setLeft(stack.pop(), ctx);
                    stack.push(sub);
                    break;
                case 5:
                    ElementChain mul = ElementChain.multiply();
                    mul.setRight(stack.pop(), ctx);
                    mul.setLeft(stack.pop(), ctx);
                    stack.push(mul);
                    break;
                case 6:
                    ElementChain div = ElementChain.divide();
                    div.setRight(stack.pop(), ctx);
                    div.setLeft(stack.pop(), ctx);
                    stack.push(div);
                    break;
                case 7:
                    ElementChain pow = ElementChain.power();
                    pow.setRight(stack.pop(), ctx);
                    pow.setLeft(stack.pop(), ctx);
                    stack.push(pow);
                    break;
                case 8:
                    ElementChain concat = ElementChain.concat();
                    concat.setRight(stack.pop(), ctx);
                    concat.setLeft(stack.pop(), ctx);
                    stack.push(concat);
                    break;
                case 9:
                    ElementChain lt = ElementChain.lessThan();
                    lt.setRight(stack.pop(), ctx);
                    lt.setLeft(stack.pop(), ctx);
                    stack.push(lt);
                    break;
                case 10:
                    ElementChain le = ElementChain.lessEqual();
                    le.setRight(stack.pop(), ctx);
                    le.setLeft(stack.pop(), ctx);
                    stack.push(le);
                    break;
                case 11:
                    ElementChain eq = ElementChain.equal();
                    eq.setRight(stack.pop(), ctx);
                    eq.setLeft(stack.pop(), ctx);
                    stack.push(eq);
                    break;
                case 12:
                    ElementChain ge = ElementChain.greaterEqual();
                    ge.setRight(stack.pop(), ctx);
                    ge.setLeft(stack.pop(), ctx);
                    stack.push(ge);
                    break;
                case 13:
                    ElementChain gt = ElementChain.greaterThan();
                    gt.setRight(stack.pop(), ctx);
                    gt.setLeft(stack.pop(), ctx);
                    stack.push(gt);
                    break;
                case 14:
                    ElementChain ne = ElementChain.notEqual();
                    ne.setRight(stack.pop(), ctx);
                    ne.setLeft(stack.pop(), ctx);
                    stack.push(ne);
                    break;
                case 15:
                    ElementChain isect = ElementChain.intersect();
                    isect.setRight(stack.pop(), ctx);
                    isect.setLeft(stack.pop(), ctx);
                    stack.push(isect);
                    break;
                case 16:
                    ElementChain union = ElementChain.union();
                    union.setRight(stack.pop(), ctx);
                    union.setLeft(stack.pop(), ctx);
                    stack.push(union);
                    break;
                case 17:
                    ElementChain range = ElementChain.range();
                    range.setRight(stack.pop(), ctx);
                    range.setLeft(stack.pop(), ctx);
                    stack.push(range);
                    break;
                case 18:
                    // The unary cases pop exactly one operand and push the wrapped node back, so
                    // the stack depth stays the same.
                    UnaryNode plus = UnaryNode.plus();
                    plus.setOperand(stack.pop());
                    stack.push(plus);
                    break;
                case 19:
                    UnaryNode minus = UnaryNode.minus();
                    minus.setOperand(stack.pop());
                    stack.push(minus);
                    break;
                case 20:
                    UnaryNode percent = UnaryNode.percent();
                    percent.setOperand(stack.pop());
                    stack.push(percent);
                    break;
                case 21:
                    UnaryNode parens = UnaryNode.parens();
                    parens.setOperand(stack.pop());
                    stack.push(parens);
                    break;
                case 22:
                    // A missing-argument marker is pushed as a shared singleton so that function
                    // calls can count it as an argument slot.
                    stack.push(MissingArgument.INSTANCE);
                    break;
                case 23:
                    // continue bypasses the skip(1) after the switch, so only readString moves the
                    // reader past this token.
                    stack.push(Placeholder.of(reader.readString()));
                    canCopy = false;
                    continue;
                case 24: {
                    int start = reader.tokenStart();
                    // The same second-byte test as in collectReferences applies. The 14-byte form
                    // becomes an error constant and forces re-emission, while the 6-byte form is
                    // kept as a raw slice and leaves canCopy alone.
                    if (oldData[start + 1] == 25) {
                        stack.push(ByteConstant.ERROR);
                        reader.skip(14);
                        canCopy = false;
                        continue;
                    }
                    stack.push(RefFactory.create(oldData, start, 6));
                    reader.skip(6);
                    continue;
                }
                case 25:
                    // When the second byte is 16, the top operand is wrapped in a call to the
                    // function with id 4, and four bytes are skipped. Any other second byte is
                    // stepped over with skipOne and the stack is left unchanged. Neither branch
                    // clears canCopy.
                    if (oldData[reader.tokenStart() + 1] == 16) {
                        Element3[] inner = {stack.pop()};
                        Element3 func = FuncBuilder.create(FunctionInfo.byId(4), inner, ctx);
                        stack.push(func);
                        reader.skip(4);
                    } else {
                        reader.skipOne();
                    }
                    continue;
                case 28:
                case 29:
                    // These operands are copied as raw byte slices of 2, 3 and 9 bytes, counting
                    // the token byte, and leave canCopy as it was.
                    stack.push(RefFactory.create(oldData, reader.tokenStart(), 2));
                    reader.skip(2);
                    continue;
                case 30:
                    stack.push(RefFactory.create(oldData, reader.tokenStart(), 3));
                    reader.skip(3);
                    continue;
                case 31:
                    stack.push(RefFactory.create(oldData, reader.tokenStart(), 9));
                    reader.skip(9);
                    continue;
                case 32:
                case 64:
                case 96: {
                    // The array token's item data is read through readDims and readArrayItem after
                    // skipArray, not from the token bytes at the current position.
                    reader.skipArray();
                    long dims = reader.readDims();
                    // readDims packs the row count into the high 32 bits and the column count into
                    // the low 32 bits. A value of 0x0000000300000002 gives 3 rows and 2 columns.
                    int rows = (int) ((dims >> 32) & 0xFFFFFFFFL);
                    int cols = (int) (dims & 0xFFFFFFFFL);
                    // every array item takes at least one byte of the formula data
                    if (rows < 0 || cols < 0 || rows > oldData.length
                            || (long) rows * cols > oldData.length) {
                        if (Log.isEnabled()) {
                            StringBuilder eb = new StringBuilder();
                            eb.append("[FormulaConversion]Invalid array size[");
                            eb.append(rows);
                            eb.append('x');
                            eb.append(cols);
                            eb.append("]");
                            ctx.addError(eb);
                            Log.log(StringUtil.toText(eb));
                        }
                        // For example, 3 rows by 4 columns needs 12 items. If the formula data is
                        // only 10 bytes long, the product exceeds it and the whole formula becomes
                        // the error bytes.
                        return refErrorBytes(ctx, stripErrors);
                    }
                    // The ArrayValue is pushed before its rows are built. The rows are filled
                    // afterwards through the shared tokens array.
                    Element3[][] tokens = new Element3[rows][];
                    stack.push(new ArrayValue(tokens));
                    for (int r = 0; r < rows; r++) {
                        Element3[] rowTokens = new Element3[cols];
                        tokens[r] = rowTokens;
                        for (int c = 0; c < cols; c++) {
                            Tile tile = reader.readArrayItem();
                            // Items are mapped by tile type. A byte constant is reused as it is.
                            // Booleans become the shared TRUE or FALSE. Strings become
                            // placeholders. Integer tiles become LongConstant. Type 10 becomes the
                            // missing-argument marker.
                            switch (tile.getTileType()) {
                                case 0:
                                    rowTokens[c] = (ByteConstant) tile;
                                    break;
                                case 1:
                                    rowTokens[c] = ((BooleanConstant) tile).getValue() ? BooleanConstant.TRUE
                                            : BooleanConstant.FALSE;
                                    break;
                                case 2:
                                    rowTokens[c] = Placeholder.of(((StringTile) tile).getValue());
                                    break;
                                case 3:
                                    rowTokens[c] = new LongConstant(((IntegerTile) tile).getValue());
                                    break;
                                case 10:
                                    rowTokens[c] = MissingArgument.INSTANCE;
                                    break;
                                default:
                                    // An item of any other type only adds a warning. Its slot
                                    // stays null and the conversion carries on.
                                    ctx.addWarning(new StringBuilder()
                                            .append("Invalid item of array[")
                                            .append(tile.getTileType()).append(']'));
                            }
                        }
                    }
                    canCopy = false;
                    continue;
                }
                case 33:
                case 65:
                case 97: {
                    // Fixed-argument function token: the function id is the unsigned short right
                    // after the token byte, and the whole token is three bytes long.
                    int fn = ByteConverter.readUnsignedShort(oldData, reader.tokenStart() + 1) & 0xFFFF;
                    // Ids of 384 and above clear canCopy, so any formula calling such a function
                    // is re-emitted rather than copied.
                    if (canCopy && fn >= 384) {
                        canCopy = false;
                    }
                    FunctionInfo function = FunctionInfo.byId(fn);
                    if (function == null) {
                        if (Log.isEnabled()) {
                            StringBuilder eb = new StringBuilder();
                            eb.append("[FormulaConversion]Unknown function with id[");
                            eb.append(fn);
                            eb.append("]");
                            ctx.addError(eb);
                            Log.log(StringUtil.toText(eb));
                        }
                        return refErrorBytes(ctx, stripErrors);
                    }
                    // The argument count comes from the function's minimum parameter count, since
                    // the token holds no count of its own. If the stack holds fewer items, the
                    // formula fails with error bytes.
                    int paramsCount = function.getSpec().getMinParams();
                    if (stack.size() < paramsCount) {
                        if (Log.isEnabled()) {
                            StringBuilder eb = new StringBuilder();
                            eb.append("[FormulaConversion]Need more parameters for ");
                            eb.append(function.getName());
                            eb.append(" function: expected ");
                            eb.append(paramsCount);
                            eb.append(" but was ");
                            eb.append(stack.size());
                            ctx.addError(eb);
                            Log.log(StringUtil.toText(eb));
                        }
                        return refErrorBytes(ctx, stripErrors);
                    }
                    Element3[] args = new Element3[paramsCount];
                    // Filling the array from the end keeps source order. With two parameters and a
                    // stack of a then b, b is popped into args[1] and a into args[0].
                    for (int i = paramsCount - 1; i > -1; i--) {
                        args[i] = stack.pop();
                    }
                    stack.push(FuncBuilder.create(function, args, token));
                    reader.skip(3);
                    continue;
                }
                case 34:
                case 66:
                case 98: {
                    int start = reader.tokenStart();
                    // Variable-argument token: byte 1 holds the argument count, bytes 2 and 3 hold
                    // the function id, and the token is four bytes long. The stack depth is
                    // checked against the count before anything is popped.
                    int argCount = oldData[start + 1] & 0xFF;
                    int fn = ByteConverter.readUnsignedShort(oldData, start + 2) & 0xFFFF;
                    if (stack.size() < argCount) {
                        if (Log.isEnabled()) {
                            StringBuilder eb = new StringBuilder();
                            eb.append("[FormulaConversion]Need more parameters for function[id=");
                            eb.append(fn);
                            eb.append("]: expected ");
                            eb.append(argCount);
                            eb.append(" but was ");
                            eb.append(stack.size());
                            ctx.addError(eb);
                            Log.log(StringUtil.toText(eb));
                        }
                        return refErrorBytes(ctx, stripErrors);
                    }
                    // With bit 0x8000 set in the id, no function lookup happens. The four token
                    // bytes are kept raw together with the popped arguments.
                    if ((0x8000 & fn) != 0) {
                        Element3[] args = new Element3[argCount];
                        for (int i = argCount - 1; i > -1; i--) {
                            args[i] = stack.pop();
                        }
                        stack.push(FuncBuilder.createRaw(oldData, start, 4, args));
                    } else {
                        Element3 call;
                        // Id 255 in the legacy format is kept as a raw call. In the newer format
                        // the bottom-most of the argCount operands is taken as the function's
                        // name, and only the rest become arguments.
                        if (fn == 255) {
                            if (ctx.legacyFormat) {
                                Element3[] args = new Element3[argCount];
                                for (int i = argCount - 1; i > -1; i--) {
                                    args[i] = stack.pop();
                                }
                                call = FuncBuilder.createRaw(oldData, start, 4, args);
                            } else {
                                // user-defined function: the first argument carries the function name
                                Element3[] args = new Element3[argCount - 1];
                                for (int i = argCount - 2; i > -1; i--) {
                                    args[i] = stack.pop();
                                }
                                Element3 nameOperand = stack.pop();
                                // A name operand of kind -8, whose byte form has kind 1 or 2 or
                                // has no byte form at all, is printed to text and looked up by
                                // name. A match becomes an ordinary call to that function. No
                                // match still clears canCopy but falls through to the raw call
                                // below.
                                if (nameOperand.getKind() == -8) {
                                    TokenBytes nameBytes = TokenFactory.toBytes(nameOperand);
                                    int kind = nameBytes == null ? 1 : nameBytes.kind(ctx);
                                    if (kind == 1 || kind == 2) {
                                        StringBuilder nameText = new StringBuilder();
                                        nameOperand.appendSource(null, ctx, nameText);
                                        FunctionInfo named = FunctionInfo.byName(StringUtil.toText(nameText));
                                        if (named != null) {
                                            stack.push(FuncBuilder.create(named, args, token));
                                            reader.skip(4);
                                            canCopy = false;
                                            continue;
                                        }
                                        canCopy = false;
                                    }
                                }
                                Element3[] allArgs;
                                // The name operand goes back in front of the other arguments, so
                                // the raw call sees the same operand order as the source tokens.
                                if (args.length > 0) {
                                    allArgs = new Element3[args.length + 1];
                                    System.arraycopy(args, 0, allArgs, 1, args.length);
                                    allArgs[0] = nameOperand;
                                } else {
                                    allArgs = new Element3[]{nameOperand};
                                }
                                call = FuncBuilder.createRaw(oldData, start, 4, allArgs);
                            }
                        } else {
                            FunctionInfo function = FunctionInfo.byId(fn & 0x7FFF);
                            if (function == null) {
                                if (Log.isEnabled()) {
                                    StringBuilder eb = new StringBuilder();
                                    eb.append("[FormulaConversion]Unknown function with id[");
                                    eb.append(fn);
                                    eb.append("]");
                                    ctx.addError(eb);
                                    Log.log(StringUtil.toText(eb));
                                }
                                return refErrorBytes(ctx, stripErrors);
                            }
                            if (ctx.legacyFormat) {
                                // The legacy format caps arguments at 30 or the function's
                                // maximum, whichever is lower. With 32 arguments and a maximum of
                                // 255 the cap is 30. The two top-most operands, which are the last
                                // arguments, are popped and discarded, and the error is logged
                                // only when Log is enabled.
                                int maxParams = Math.min(30, function.getSpec().getMaxParams());
                                if (argCount > maxParams) {
                                    if (Log.isEnabled()) {
                                        StringBuilder eb = new StringBuilder();
                                        eb.append("[FormulaConversion]More parameters than allowed for function ");
                                        eb.append(function.getName());
                                        eb.append(": expected ");
                                        eb.append(maxParams);
                                        eb.append(" but was ");
                                        eb.append(argCount);
                                        eb.append(". Extra parameters at tail will be omitted.");
                                        ctx.addError(eb);
                                        Log.log(StringUtil.toText(eb));
                                    }
                                    for (; argCount > maxParams; argCount--) {
                                        stack.pop();
                                    }
                                    canCopy = false;
                                }
                            }
                            Element3[] args = new Element3[argCount];
                            for (int i = argCount - 1; i > -1; i--) {
                                args[i] = stack.pop();
                            }
                            call = FuncBuilder.create(function, args, token);
                        }
                        stack.push(call);
                    }
                    reader.skip(4);
                    continue;
                }
                case 35:
                case 67:
                case 99: {
                    // Without tracing, a name becomes a node built from the int read one byte past
                    // the token start, and the token spans five bytes.
                    if (!ctx.traceEnabled) {
                        stack.push(TokenFactory.fromNameIndex(reader.readInt(reader.tokenStart() + 1)));
                        reader.skip(5);
                        continue;
                    }
                    // With tracing, skipName moves both the token position and the extra-data
                    // position given by end(). The node keeps the token slice from start to the
                    // new tokenStart and the extra slice from extraStart to the new end.
                    int start = reader.tokenStart();
                    int extraStart = reader.end();
                    reader.skipName();
                    stack.push(RefFactory.createSplit(oldData, start, reader.tokenStart() - start, extraStart,
                            reader.end() - extraStart));
                    continue;
                }
                case 36:
                case 68:
                case 100: {
                    AreaRef ref = reader.readRef(ctx);
                    // In the legacy format, a reference whose row exceeds 65535 or whose column
                    // exceeds 255 becomes an error constant instead of a reference.
                    stack.push(ctx.legacyFormat && (ref.firstRow() > 65535 || ref.firstCol() > 255)
                            ? ByteConstant.ERROR : TokenFactory.fromArea(ref));
                    canCopy = false;
                    continue;
                }
                case 37:
                case 69:
                case 101: {
                    // Areas are adjusted between whole-row and whole-column spans of the two
                    // formats. In the legacy format a first corner out of range is an error. A
                    // last corner out of range is allowed only when the area spans every row or
                    // every column of the newer format.
                    AreaRef area = reader.readArea(ctx);
                    if (ctx.legacyFormat) {
                        if (area.firstRow() > 65535 || area.firstCol() > 255) {
                            stack.push(ByteConstant.ERROR);
                            canCopy = false;
                            continue;
                        }
                        if (area.lastRow() > 65535) {
                            // Rows 0 to 1048575 shrink to 0 to 65535. A last row beyond 65535 in
                            // any other area, such as rows 5 to 70000, cannot be represented and
                            // becomes an error constant.
                            if (area.firstRow() != 0 || area.lastRow() != 1048575) {
                                stack.push(ByteConstant.ERROR);
                                canCopy = false;
                                continue;
                            }
                            area = area.withArea(0, area.firstCol(), 65535, area.lastCol());
                        }
                        if (area.lastCol() > 255) {
                            if (area.firstCol() != 0 || area.lastCol() != 16383) {
                                stack.push(ByteConstant.ERROR);
                                canCopy = false;
                                continue;
                            }
                            area = area.withArea(area.firstRow(), 0, area.lastRow(), 255);
                        }
                    } else {
                        // In the newer format, legacy full spans are widened. Rows 0 to 65535
                        // become 0 to 1048575, and columns 0 to 255 become 0 to 16383.
                        if (area.firstRow() == 0 && area.lastRow() == 65535) {
                            area = area.withArea(0, area.firstCol(), 1048575, area.lastCol());
                        }
                        if (area.firstCol() == 0 && area.lastCol() == 255) {
                            area = area.withArea(area.firstRow(), 0, area.lastRow(), 16383);
                        }
                    }
                    stack.push(TokenFactory.fromArea(area));
                    canCopy = false;
                    continue;
                }
                case 42:
                case 74:
                case 106:
                    stack.push(ByteConstant.ERROR);
                    // These tokens become error constants. The skip covers the token byte and the
                    // reference data, whose width comes from rowSize and is doubled for the
                    // area form.
                    reader.skip(reader.rowSize() + 3);
                    canCopy = false;
                    continue;
                case 43:
                case 75:
                case 107:
                    stack.push(ByteConstant.ERROR);
                    // Area form of the same error conversion. With rowSize r the skip is 2r + 5,
                    // for example 9 bytes when r is 2, compared with r + 3 = 5 bytes for the
                    // single form above.
                    reader.skip((reader.rowSize() << 1) + 5);
                    canCopy = false;
                    continue;
                case 44:
                case 76:
                case 108: {
                    // In the legacy format only the range check applies. In mode 2 of the newer
                    // format, relative coordinates far past the base are moved to the top of the
                    // newer grid.
                    AreaRef ref = reader.readRefN(ctx);
                    if (ctx.legacyFormat) {
                        if (ref.firstRow() > 65535 || ref.firstCol() > 255) {
                            stack.push(ByteConstant.ERROR);
                            canCopy = false;
                            continue;
                        }
                    } else if (ctx.mode == 2) {
                        // A relative row more than 32767 past baseRow keeps its distance from the
                        // last legacy row, counted from the last new row instead. With baseRow 10
                        // and row 65530, the result is 1048575 - 5 = 1048570. Columns use 127 and
                        // 255 against 16383, so column 250 with base 0 becomes 16378.
                        if (!ref.isFirstRowAbsolute() && ref.firstRow() - ctx.baseRow > 32767) {
                            ref = ref.withCell(1048575 - (65535 - ref.firstRow()), ref.firstCol());
                        }
                        if (!ref.isFirstColAbsolute() && ref.firstCol() - ctx.baseCol > 127) {
                            ref = ref.withCell(ref.firstRow(), 16383 - (255 - ref.firstCol()));
                        }
                    }
                    stack.push(TokenFactory.fromArea(ref));
                    canCopy = false;
                    continue;
                }
                case 45:
                case 77:
                case 109: {
                    // Here the order is reversed from the single-cell case. Full spans are
                    // normalised first, and the range check or mode-2 remapping runs on the
                    // normalised corners.
                    AreaRef area = reader.readAreaN(ctx);
                    if (ctx.legacyFormat) {
                        if (area.firstRow() == 0 && area.lastRow() == 1048575) {
                            area = area.withArea(0, area.firstCol(), 65535, area.lastCol());
                        }
                        if (area.firstCol() == 0 && area.lastCol() == 16383) {
                            area = area.withArea(area.firstRow(), 0, area.lastRow(), 255);
                        }
                        // After shrinking full spans, any corner still beyond 65535 rows or 255
                        // columns turns the whole area into an error constant.
                        if (area.firstRow() > 65535 || area.lastRow() > 65535
                                || area.firstCol() > 255 || area.lastCol() > 255) {
                            stack.push(ByteConstant.ERROR);
                            canCopy = false;
                            continue;
                        }
                    } else {
                        if (area.firstRow() == 0 && area.lastRow() == 65535) {
                            area = area.withArea(0, area.firstCol(), 1048575, area.lastCol());
                        }
                        if (area.firstCol() == 0 && area.lastCol() == 255) {
                            area = area.withArea(area.firstRow(), 0, area.lastRow(), 16383);
                        }
                        if (ctx.mode == 2) {
                            // Each of the four corners is remapped on its own, and only when that
                            // corner is relative and lies more than 32767 rows or 127 columns past
                            // the base.
                            if (!area.isFirstRowAbsolute() && area.firstRow() - ctx.baseRow > 32767) {
                                area = area.withArea(1048575 - (65535 - area.firstRow()), area.firstCol(),
                                        area.lastRow(), area.lastCol());
                            }
                            if (!area.isLastRowAbsolute() && area.lastRow() - ctx.baseRow > 32767) {
                                area = area.withArea(area.firstRow(), area.firstCol(),
                                        1048575 - (65535 - area.lastRow()), area.lastCol());
                            }
                            if (!area.isFirstColAbsolute() && area.firstCol() - ctx.baseCol > 127) {
                                area = area.withArea(area.firstRow(), 16383 - (255 - area.firstCol()),
                                        area.lastRow(), area.lastCol());
                            }
                            if (!area.isLastColAbsolute() && area.lastCol() - ctx.baseCol > 127) {
                                area = area.withArea(area.firstRow(), area.firstCol(), area.lastRow(),
                                        16383 - (255 - area.lastCol()));
                            }
                        }
                    }
                    stack.push(TokenFactory.fromArea(area));
                    canCopy = false;
                    continue;
                }
                case 57:
                case 89:
                case 121: {
                    int start = reader.tokenStart();
                    // With tracing, skipNameX captures raw token and extra-data slices, as in the
                    // name case. Without it, the node is built from the unsigned short at offset 1
                    // and the int at offset 3, and the token spans seven bytes.
                    if (ctx.traceEnabled) {
                        int extraStart = reader.end();
                        reader.skipNameX();
                        stack.push(RefFactory.createSplit(oldData, start, reader.tokenStart() - start, extraStart,
                                reader.end() - extraStart));
                        continue;
                    }
                    int sheetIndex = ByteConverter.readUnsignedShort(oldData, start + 1) & 0xFFFF;
                    int nameIndex = reader.readInt(start + 3);
                    stack.push(TokenFactory.fromExternalName(TokenBytes.ofShort((short) sheetIndex), nameIndex));
                    reader.skip(7);
                    continue;
                }
                case 58:
                case 90:
                case 122: {
                    // In the legacy format, coordinates beyond the legacy grid are either replaced
                    // or folded back into range, depending on whether they are absolute and
                    // whether clampRefs is set. Mode 2 of the newer format applies the same
                    // remapping as the single-cell relative case.
                    AreaRef ref = reader.readRef3d(ctx);
                    if (ctx.legacyFormat) {
                        if (ref.firstRow() > 65535) {
                            // An absolute row, or any row when clampRefs is off, cannot be folded.
                            // The operand is replaced by a node holding only the sheet index, or
                            // by its raw bytes when tracing.
                            if (ref.isFirstRowAbsolute() || !ctx.clampRefs) {
                                stack.push(ctx.traceEnabled ? readRawOperand(reader)
                                        : TokenFactory.fromBytes(TokenBytes.ofShort((short) ref.sheetIndex())));
                                canCopy = false;
                                continue;
                            }
                            // A relative row far past the base is measured back from the last new
                            // row. With baseRow 0 and row 1048570 this gives 65535 - 5 = 65530. A
                            // nearer row is reduced modulo 65535, so row 70000 with baseRow 50000
                            // becomes 4465.
                            if (ref.firstRow() - ctx.baseRow > 32767) {
                                ref = ref.withCell(65535 - (1048575 - ref.firstRow()) % 65535, ref.firstCol());
                            } else {
                                ref = ref.withCell(ref.firstRow() % 65535, ref.firstCol());
                            }
                        }
                        if (ref.firstCol() > 255) {
                            if (ref.isFirstColAbsolute() || !ctx.clampRefs) {
                                stack.push(ctx.traceEnabled ? readRawOperand(reader)
                                        : TokenFactory.fromBytes(TokenBytes.ofShort((short) ref.sheetIndex())));
                                canCopy = false;
                                continue;
                            }
                            // Columns fold the same way with 127, 255 and 16383. Column 16380 with
                            // base 0 becomes 255 - 3 = 252, and column 300 with base 250 becomes
                            // 300 % 255 = 45.
                            if (ref.firstCol() - ctx.baseCol > 127) {
                                ref = ref.withCell(ref.firstRow(), 255 - (16383 - ref.firstCol()) % 255);
                            } else {
                                ref = ref.withCell(ref.firstRow(), ref.firstCol() % 255);
                            }
                        }
                    } else if (ctx.mode == 2) {
                        if (!ref.isFirstRowAbsolute() && ref.firstRow() - ctx.baseRow > 32767) {
                            ref = ref.withCell(1048575 - (65535 - ref.firstRow()), ref.firstCol());
                        }
                        if (!ref.isFirstColAbsolute() && ref.firstCol() - ctx.baseCol > 127) {
                            ref = ref.withCell(ref.firstRow(), 16383 - (255 - ref.firstCol()));
                        }
                    }
                    // When tracing, the adjusted area is paired with the operand's raw extra-data
                    // bytes. Otherwise only the area itself is kept.
                    stack.push(ctx.traceEnabled ? readRawWithArea(reader, ref) : TokenFactory.fromArea(ref));
                    canCopy = false;
                    continue;
                }
                case 59:
                case 91:
                case 123: {
                    // The legacy steps run in a fixed order: first row, last row, first column,
                    // last column. Each step sees the corners already folded by the previous ones.
                    // Any step that cannot fold its corner replaces the whole operand and skips
                    // the rest.
                    AreaRef area = reader.readArea3d(ctx);
                    if (ctx.legacyFormat) {
                        if (area.firstRow() > 65535) {
                            if (area.isFirstRowAbsolute() || !ctx.clampRefs) {
                                stack.push(ctx.traceEnabled ? readRawOperand(reader)
                                        : TokenFactory.fromBytes(TokenBytes.ofShort((short) area.sheetIndex())));
                                canCopy = false;
                                continue;
                            }
                            if (area.firstRow() - ctx.baseRow > 32767) {
                                area = area.withArea(65535 - (1048575 - area.firstRow()) % 65535,
                                        area.firstCol(), area.lastRow(), area.lastCol());
                            } else {
                                area = area.withArea(area.firstRow() % 65535, area.firstCol(), area.lastRow(),
                                        area.lastCol());
                            }
                        }
                        if (area.lastRow() > 65535) {
                            // Here a full-column span is accepted before any folding. Rows 0 to
                            // 1048575 become 0 to 65535. Any other last row beyond 65535 is folded
                            // with the same formula as the first row.
                            if (area.firstRow() == 0 && area.lastRow() == 1048575) {
                                area = area.withArea(0, area.firstCol(), 65535, area.lastCol());
                            } else {
                                if (area.isLastRowAbsolute() || !ctx.clampRefs) {
                                    stack.push(ctx.traceEnabled ? readRawOperand(reader)
                                            : TokenFactory.fromBytes(TokenBytes.ofShort((short) area.sheetIndex())));
                                    canCopy = false;
                                    continue;
                                }
                                if (area.lastRow() - ctx.baseRow > 32767) {
                                    area = area.withArea(area.firstRow(), area.firstCol(),
                                            65535 - (1048575 - area.lastRow()) % 65535, area.lastCol());
                                } else {
                                    area = area.withArea(area.firstRow(), area.firstCol(), area.lastRow() % 65535,
                                            area.lastCol());
                                }
                            }
                        }
                        // Column folding mirrors the row steps. A full-row span of columns 0 to
                        // 16383 is accepted only for the last column and becomes 0 to 255.
                        if (area.firstCol() > 255) {
                            if (area.isFirstColAbsolute() || !ctx.clampRefs) {
                                stack.push(ctx.traceEnabled ? readRawOperand(reader)
                                        : TokenFactory.fromBytes(TokenBytes.ofShort((short) area.sheetIndex())));
                                canCopy = false;
                                continue;
                            }
                            if (area.firstCol() - ctx.baseCol > 127) {
                                area = area.withArea(area.firstRow(), 255 - (16383 - area.firstCol()) % 255,
                                        area.lastRow(), area.lastCol());
                            } else {
                                area = area.withArea(area.firstRow(), area.firstCol() % 255, area.lastRow(),
                                        area.lastCol());
                            }
                        }
                        if (area.lastCol() > 255) {
                            if (area.firstCol() == 0 && area.lastCol() == 16383) {
                                area = area.withArea(area.firstRow(), 0, area.lastRow(), 255);
                            } else {
                                if (area.isLastColAbsolute() || !ctx.clampRefs) {
                                    stack.push(ctx.traceEnabled ? readRawOperand(reader)
                                            : TokenFactory.fromBytes(TokenBytes.ofShort((short) area.sheetIndex())));
                                    canCopy = false;
                                    continue;
                                }
                                if (area.lastCol() - ctx.baseCol > 127) {
                                    area = area.withArea(area.firstRow(), area.firstCol(), area.lastRow(),
                                            255 - (16383 - area.lastCol()) % 255);
                                } else {
                                    area = area.withArea(area.firstRow(), area.firstCol(), area.lastRow(),
                                            area.lastCol() % 255);
                                }
                            }
                        }
                    } else {
                        // The newer format widens legacy full spans first. In mode 2 it then
                        // remaps each relative corner separately, exactly as for the area form
                        // handled above.
                        if (area.firstRow() == 0 && area.lastRow() == 65535) {
                            area = area.withArea(0, area.firstCol(), 1048575, area.lastCol());
                        }
                        if (area.firstCol() == 0 && area.lastCol() == 255) {
                            area = area.withArea(area.firstRow(), 0, area.lastRow(), 16383);
                        }
                        if (ctx.mode == 2) {
                            if (!area.isFirstRowAbsolute() && area.firstRow() - ctx.baseRow > 32767) {
                                area = area.withArea(1048575 - (65535 - area.firstRow()), area.firstCol(),
                                        area.lastRow(), area.lastCol());
                            }
                            if (!area.isLastRowAbsolute() && area.lastRow() - ctx.baseRow > 32767) {
                                area = area.withArea(area.firstRow(), area.firstCol(),
                                        1048575 - (65535 - area.lastRow()), area.lastCol());
                            }
                            if (!area.isFirstColAbsolute() && area.firstCol() - ctx.baseCol > 127) {
                                area = area.withArea(area.firstRow(), 16383 - (255 - area.firstCol()),
                                        area.lastRow(), area.lastCol());
                            }
                            if (!area.isLastColAbsolute() && area.lastCol() - ctx.baseCol > 127) {
                                area = area.withArea(area.firstRow(), area.firstCol(), area.lastRow(),
                                        16383 - (255 - area.lastCol()));
                            }
                        }
                    }
                    stack.push(ctx.traceEnabled ? readRawWithArea(reader, area) : TokenFactory.fromArea(area));
                    canCopy = false;
                    continue;
                }
                case 60:
                case 92:
                case 124:
                    // These operands hold only a sheet index, the signed short right after the
                    // token byte. When tracing, the raw extra-data bytes are kept instead. The
                    // skip of r + 5 bytes then moves past the token in either case.
                    stack.push(ctx.traceEnabled ? readRawOperand(reader)
                            : TokenFactory.fromBytes(TokenBytes.ofShort(ByteConverter.readShort(oldData,
                                    reader.tokenStart() + 1))));
                    // The skip covers the whole token. Its width comes from rowSize and is
                    // doubled for the area form in the next case.
                    reader.skip(reader.rowSize() + 5);
                    canCopy = false;
                    continue;
                case 61:
                case 93:
                case 125:
                    if (ctx.traceEnabled) {
                        stack.push(readRawOperand(reader));
                    } else {
                        stack.push(TokenFactory.fromBytes(TokenBytes.ofShort(ByteConverter.readShort(oldData,
                                reader.tokenStart() + 1))));
                    }
                    // Area variant of the sheet-only operand, with a token width of 2r + 7 bytes,
                    // which is 11 when r is 2.
                    reader.skip((reader.rowSize() << 1) + 7);
                    canCopy = false;
                    continue;
                default:
                    // Tokens that skipUnknown can step over leave the stack and canCopy untouched,
                    // so they survive a copy but vanish from a re-emitted formula. An unskippable
                    // one logs an error and fails the conversion.
                    if (!reader.skipUnknown()) {
                        if (Log.isEnabled()) {
                            StringBuilder eb = new StringBuilder();
                            eb.append("[FormulaConversion]Unknown formula token[");
                            TokenNames.appendToken(eb, reader.peek());
                            eb.append("]");
                            ctx.addError(eb);
                            Log.log(StringUtil.toText(eb));
                        }
                        return refErrorBytes(ctx, stripErrors);
                    }
                    continue;
            }
            reader.skip(1);
        }
        // An empty formula also reaches this path, since canCopy is still true.
        if (canCopy) {
            // With stripErrors, an unchanged formula yields null rather than a copy. The error
            // paths still return their two-byte form.
            if (stripErrors) {
                return null;
            }
            if (ctx.legacyFormat) {
                // Legacy copy: the first two bytes of oldData are taken over as a header, then the
                // token bytes, then any extra data consumed past formulaEnd. With 10 token bytes
                // and 4 extra bytes the result is 2 + 10 + 4 = 16 bytes long.
                byte[] r = new byte[reader.tokenStart() + 2 - oldStart + reader.end() - formulaEnd];
                r[0] = oldData[0];
                r[1] = oldData[1];
                System.arraycopy(oldData, oldStart, r, 2, reader.tokenStart() - oldStart);
                if (reader.end() > formulaEnd) {
                    System.arraycopy(oldData, formulaEnd, r, (reader.tokenStart() + 2) - oldStart, reader.end() - formulaEnd);
                }
                return r;
            } else {
                // Newer copy: the tokens go at offset 4, bytes 2..3 stay zero, and four more bytes
                // follow the tokens. Without extra data those four stay zero. Otherwise writeInt
                // writes the extra length there, and the extra data is copied four bytes further
                // on.
                byte[] r = new byte[reader.tokenStart() + 8 - oldStart + reader.end() - formulaEnd];
                r[0] = oldData[0];
                r[1] = oldData[1];
                System.arraycopy(oldData, oldStart, r, 4, reader.tokenStart() - oldStart);
                if (reader.end() > formulaEnd) {
                    // For example, with oldStart 4, 10 token bytes and 6 extra bytes, r is 24
                    // bytes long. The tokens fill bytes 4 to 13, writeInt stores 6 at byte 14, and
                    // the extra data fills bytes 18 to 23.
                    int extraLength = reader.end() - formulaEnd;
                    int shiftStart = (reader.tokenStart() + 4) - oldStart;
                    NumberEncoder.writeInt(r, shiftStart, extraLength);
                    System.arraycopy(oldData, formulaEnd, r, shiftStart + 4, extraLength);
                }
                return r;
            }
        } else if (stack.size() != 1) {
            // Zero or several leftover operands mean the token stream did not reduce to one
            // expression, so the formula fails with the error bytes.
            if (Log.isEnabled()) {
                StringBuilder eb = new StringBuilder();
                eb.append("[FormulaConversion]More than one token in the stack");
                ctx.addError(eb);
                Log.log(StringUtil.toText(eb));
            }
            return refErrorBytes(ctx, stripErrors);
        } else {
            // The emitter starts without a buffer, and finish receives stripErrors between
            // measuring and emitting. The returned array is therefore whatever the emitter's
            // buffer holds after root.emit.
            Emitter emitter = new Emitter();
            // measure may return a different node, and that node is the one emitted. finish runs
            // between measuring and emitting.
            Element3 root = stack.pop().measure(null, ctx, emitter);
            emitter.finish(ctx, stripErrors);
            root.emit(null, ctx, emitter);
            // Trace-only check that prints the newly emitted bytes as formula text. The returned
            // array is the same one in either case.
            if (Log.isEnabled() && ctx.traceEnabled) {
                FormulaPrinter printer = new FormulaPrinter(ctx.workbook, ctx.options, false, 16, false);
                printer.parseBytes(emitter.buffer, 0, -1).setFlag(true);
                System.out.println("After conversion: " + printer.toText());
            }
            return emitter.buffer;
        }
    }

    /** Takes the operand's extra data as raw bytes and pairs it with the given area. */
    private static Element3 readRawWithArea(FormulaReader reader, AreaRef area) {
        // end() before and after skipToken marks exactly the extra-data bytes that belong to this
        // operand, and the slice copies that span.
        int start = reader.end();
        reader.skipToken();
        return TokenFactory.fromRawArea(TokenBytes.slice(reader.bytes(), start, reader.end() - start), area);
    }

    /**
     * Same extra-data capture as readRawWithArea, but the slice alone becomes the operand, with no
     * area attached. The callers use it when a reference cannot be kept or when only a sheet index
     * is present.
     */
    private static Element3 readRawOperand(FormulaReader reader) {
        int start = reader.end();
        reader.skipToken();
        return TokenFactory.fromBytes(TokenBytes.slice(reader.bytes(), start, reader.end() - start));
    }
}
