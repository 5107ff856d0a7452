package app.render;

import app.render.common.util.ByteConverter;

/**
 * Walks the tokens of a formula's bytes. In the legacy layout (65536 rows, 256 columns) the bytes
 * start with the tokens' length in 2 bytes and the extra data follows the tokens; in the newer
 * layout (1048576 rows, 16384 columns) the length takes 4 bytes and the extra data's own 4-byte
 * length comes between. Extra data (array items, the rectangles of 38) is read at a mark of its
 * own, end(), which moves as it is read.
 * Rows take rowSize() bytes, columns 2 bytes whose high bits mark a relative row (0x8000) and a
 * relative column (0x4000); the legacy layout keeps the column in the low 8 bits. The relative parts
 * of the N forms (44, 45) and of the 3-D forms (58, 59) are distances from a base cell, wrapped
 * in the grid; all other parts are the cell itself. Reads move past what they read.
 */
class FormulaReader {
    private final byte[] data;
    private final boolean legacy;
    private final int tokensEnd;
    private int position;
    private int extra;

    FormulaReader(byte[] data, boolean legacy) {
        this.data = data;
        this.legacy = legacy;
        if (legacy) {
            this.position = 2;
            this.tokensEnd = 2 + ByteConverter.readUnsignedShort(data, 0);
            this.extra = this.tokensEnd;
        } else {
            this.position = 4;
            this.tokensEnd = 4 + ByteConverter.readInt(data, 0);
            this.extra = this.tokensEnd + 4;
        }
    }

    byte[] bytes() {
        return this.data;
    }

    boolean hasMore() {
        return this.position < this.tokensEnd;
    }

    byte peek() {
        return this.data[this.position];
    }

    int tokenStart() {
        return this.position;
    }

    void skip(int count) {
        this.position += count;
    }

    void seek(int position) {
        this.position = position;
    }

    /**
     * Where the next extra data is read.
     */
    int end() {
        return this.extra;
    }

    /**
     * The width of a row: 2 bytes in the legacy layout, 4 in the newer one.
     */
    int rowSize() {
        return this.legacy ? 2 : 4;
    }

    int readInt(int offset) {
        return ByteConverter.readInt(this.data, offset);
    }

    /**
     * Moves past the token and its extra data; false, without moving, for a token it does not know.
     */
    boolean skipUnknown() {
        int length = this.tokenLength();
        if (length < 0) {
            return false;
        }
        this.skipToken();
        this.position += length;
        return true;
    }

    /**
     * Moves past the token's own bytes.
     */
    void skipOne() {
        this.position += this.tokenLength();
    }

    /**
     * Moves the end mark past the extra data of the token at the position; the position stays.
     */
    void skipToken() {
        int code = this.data[this.position] & 0xFF;
        if (code < 32 || code >= 128) {
            return;
        }
        int base = (code & 0x1F) | 0x20;
        if (base == 32) {
            long dims = this.readDims();
            long count = (dims >> 32) * (dims & 0xFFFFFFFFL);
            for (long i = 0; i < count; i++) {
                this.readArrayItem();
            }
        } else if (base == 38) {
            int count = this.legacy ? ByteConverter.readUnsignedShort(this.data, this.extra)
                    : ByteConverter.readInt(this.data, this.extra);
            this.extra += this.rowSize() + count * (2 * this.rowSize() + 4);
        }
    }

    void skipName() {
        this.position += 5;
    }

    void skipNameX() {
        this.position += 7;
    }

    /**
     * The length of the token at the position, -1 for one it does not know.
     */
    private int tokenLength() {
        int code = this.data[this.position] & 0xFF;
        int p = this.position + 1;
        if (code >= 128) {
            return -1;
        }
        if (code >= 32) {
            code = (code & 0x1F) | 0x20;
        }
        if (code >= 3 && code <= 22) {
            return 1;
        }
        switch (code) {
            case 1:
            case 2:
                return 3 + this.rowSize();
            case 23:
                if (this.legacy) {
                    int count = this.data[p] & 0xFF;
                    return 3 + ((this.data[p + 1] & 1) != 0 ? 2 * count : count);
                }
                return 3 + 2 * ByteConverter.readUnsignedShort(this.data, p);
            case 24:
                return this.data[p] == 25 ? 14 : 6;
            case 25:
                // a choice carries a jump table: count + 1 offsets of 2 bytes
                if ((this.data[p] & 0x04) != 0) {
                    return 4 + 2 * (ByteConverter.readUnsignedShort(this.data, p + 1) + 1);
                }
                return 4;
            case 28:
            case 29:
                return 2;
            case 30:
                return 3;
            case 31:
                return 9;
            case 32:
                return this.legacy ? 8 : 15;
            case 33:
                return 3;
            case 34:
                return 4;
            case 35:
                return 5;
            case 36:
            case 37:
            case 42:
            case 43:
            case 44:
            case 45:
            case 58:
            case 59:
            case 60:
            case 61:
                return RefNode.tokenLength(code, this.legacy);
            case 38:
            case 39:
            case 40:
                return 7;
            case 41:
            case 46:
            case 47:
                return 3;
            case 57:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * The defined name of a name token (35): its index, from 1, in 4 bytes. An index the book does
     * not have gives a name without text.
     */
    NamedRange readName(NamedRanges names) {
        int index = this.readInt(this.position + 1);
        this.position += 5;
        return name(names, index);
    }

    /**
     * The defined name of token 57: a sheet index in 2 bytes, then the name's index in 4.
     */
    NamedRange readNameX(NamedRanges names) {
        int index = this.readInt(this.position + 3);
        this.position += 7;
        return name(names, index);
    }

    private static NamedRange name(NamedRanges names, int index) {
        if (index < 1 || index > names.items.size()) {
            return new NamedRange();
        }
        return (NamedRange) names.items.get(index - 1);
    }

    /**
     * The row after token 1 or 2.
     */
    int readRow() {
        int row = this.legacy ? ByteConverter.readUnsignedShort(this.data, this.position)
                : ByteConverter.readInt(this.data, this.position);
        this.position += this.rowSize();
        return row;
    }

    /**
     * The column after that row.
     */
    int readColumn() {
        int column = ByteConverter.readUnsignedShort(this.data, this.position);
        this.position += 2;
        return column;
    }

    /**
     * The text of token 23.
     */
    String readString() {
        int p = this.position + 1;
        int count;
        boolean wide = true;
        if (this.legacy) {
            count = this.data[p] & 0xFF;
            wide = (this.data[p + 1] & 1) != 0;
        } else {
            count = ByteConverter.readUnsignedShort(this.data, p);
        }
        p += 2;
        String text = this.readChars(p, count, wide);
        this.position = p + (wide ? 2 * count : count);
        return text;
    }

    private String readChars(int p, int count, boolean wide) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = wide ? (char) ByteConverter.readUnsignedShort(this.data, p + 2 * i)
                    : (char) (this.data[p + i] & 0xFF);
        }
        return new String(chars);
    }

    /**
     * Moves past an array token; its items are read from the extra data.
     */
    void skipArray() {
        this.position += this.legacy ? 8 : 15;
    }

    /**
     * The rows of the next array in the high 32 bits, its columns in the low 32. The legacy layout
     * keeps columns - 1 in a byte and rows - 1 in 2 bytes, the newer one rows and columns in 4
     * bytes each.
     */
    long readDims() {
        long rows;
        long columns;
        if (this.legacy) {
            columns = (this.data[this.extra] & 0xFF) + 1;
            rows = ByteConverter.readUnsignedShort(this.data, this.extra + 1) + 1;
            this.extra += 3;
        } else {
            rows = ByteConverter.readInt(this.data, this.extra);
            columns = ByteConverter.readInt(this.data, this.extra + 4);
            this.extra += 8;
        }
        return (rows << 32) | (columns & 0xFFFFFFFFL);
    }

    /**
     * The next item of an array. Legacy items are a tag and 8 bytes (0 empty, 1 number, 4 boolean,
     * 16 error) or, tag 2, text with a 2-byte length and a flags byte. Newer items are tag 0 and a
     * number, 1 and text with a 2-byte length, 2 and a boolean byte, 4 and an error byte and 3 more.
     */
    Tile readArrayItem() {
        int tag = this.data[this.extra] & 0xFF;
        int p = this.extra + 1;
        if (this.legacy) {
            if (tag == 2) {
                int count = ByteConverter.readUnsignedShort(this.data, p);
                boolean wide = (this.data[p + 2] & 1) != 0;
                this.extra = p + 3 + (wide ? 2 * count : count);
                return new StringTile(this.readChars(p + 3, count, wide));
            }
            this.extra += 9;
            switch (tag) {
                case 0:
                    return MissingArgument.INSTANCE;
                case 1:
                    return new IntegerTile(ByteConverter.readDouble(this.data, p));
                case 4:
                    return this.data[p] != 0 ? BooleanConstant.TRUE : BooleanConstant.FALSE;
                case 16:
                    return new ByteConstant(this.data[p]);
                default:
                    throw new IllegalStateException("Unknown array item " + tag);
            }
        }
        switch (tag) {
            case 0:
                this.extra += 9;
                return new IntegerTile(ByteConverter.readDouble(this.data, p));
            case 1: {
                int count = ByteConverter.readUnsignedShort(this.data, p);
                this.extra = p + 2 + 2 * count;
                return new StringTile(this.readChars(p + 2, count, true));
            }
            case 2:
                this.extra += 2;
                return this.data[p] != 0 ? BooleanConstant.TRUE : BooleanConstant.FALSE;
            case 4:
                this.extra += 5;
                return new ByteConstant(this.data[p]);
            default:
                throw new IllegalStateException("Unknown array item " + tag);
        }
    }

    CellArea readRef(ViewChange viewChange) {
        return this.read(false, false, 0, 0).toRange();
    }

    CellArea readRefN(ViewChange viewChange) {
        return this.read(false, true, viewChange.row, viewChange.column).toRange();
    }

    CellArea readRef3d(ViewChange viewChange) {
        return this.withSheets(this.read(false, true, viewChange.row, viewChange.column), viewChange).toRange();
    }

    AreaRef readArea(ViewChange viewChange) {
        return this.read(true, false, 0, 0);
    }

    AreaRef readAreaN(ViewChange viewChange) {
        return this.read(true, true, viewChange.row, viewChange.column);
    }

    AreaRef readArea3d(ViewChange viewChange) {
        return this.withSheets(this.read(true, true, viewChange.row, viewChange.column), viewChange);
    }

    AreaRef readRef(CompileContext context) {
        return this.read(false, false, 0, 0);
    }

    AreaRef readArea(CompileContext context) {
        return this.read(true, false, 0, 0);
    }

    AreaRef readRefN(CompileContext context) {
        return this.read(false, true, context.baseRow, context.baseCol);
    }

    AreaRef readAreaN(CompileContext context) {
        return this.read(true, true, context.baseRow, context.baseCol);
    }

    AreaRef readRef3d(CompileContext context) {
        return this.read(false, true, context.baseRow, context.baseCol);
    }

    AreaRef readArea3d(CompileContext context) {
        return this.read(true, true, context.baseRow, context.baseCol);
    }

    /**
     * A 3-D reference with the sheets its index names in the view's book.
     */
    private AreaRef withSheets(AreaRef ref, ViewChange viewChange) {
        Worksheets book = viewChange.document.getSheets();
        if (ref.sheetIndex() < book.externalSheets.size()) {
            ref.external = book.externalSheets.get(ref.sheetIndex());
        }
        return ref;
    }

    /**
     * Reads the reference token at the position: the code, the sheet index of a 3-D form, the rows,
     * then the columns. Relative parts count from the base where relative is set.
     */
    private AreaRef read(boolean area, boolean relative, int baseRow, int baseCol) {
        int p = this.position;
        byte code = this.data[p++];
        int sheet = 0;
        if (((code & 0x1F) | 0x20) >= 58) {
            sheet = ByteConverter.readUnsignedShort(this.data, p);
            p += 2;
        }
        int firstRow = this.rowAt(p);
        p += this.rowSize();
        int lastRow = firstRow;
        if (area) {
            lastRow = this.rowAt(p);
            p += this.rowSize();
        }
        int firstCol = ByteConverter.readUnsignedShort(this.data, p);
        p += 2;
        int lastCol = firstCol;
        if (area) {
            lastCol = ByteConverter.readUnsignedShort(this.data, p);
            p += 2;
        }
        this.position = p;
        return new AreaRef(code, sheet,
                this.row(firstRow, firstCol, relative, baseRow), this.column(firstCol, relative, baseCol),
                this.row(lastRow, lastCol, relative, baseRow), this.column(lastCol, relative, baseCol),
                (firstCol & 0x8000) == 0, (firstCol & 0x4000) == 0, (lastCol & 0x8000) == 0, (lastCol & 0x4000) == 0);
    }

    private int rowAt(int p) {
        return this.legacy ? ByteConverter.readUnsignedShort(this.data, p) : ByteConverter.readInt(this.data, p);
    }

    private int row(int value, int columnField, boolean relative, int base) {
        if (relative && (columnField & 0x8000) != 0) {
            return Math.floorMod(base + value, this.legacy ? 65536 : 1048576);
        }
        return value;
    }

    private int column(int columnField, boolean relative, int base) {
        int value = columnField & (this.legacy ? 0xFF : 0x3FFF);
        if (relative && (columnField & 0x4000) != 0) {
            return Math.floorMod(base + value, this.legacy ? 256 : 16384);
        }
        return value;
    }
}
