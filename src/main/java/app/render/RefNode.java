/*
 * Turns a parsed reference back into token bytes or text. Emitting takes two passes: measure adds
 * tokenLength and the extra size to the emitter's cursors so buffer space can be laid out, then
 * emit writes at those cursors, so both must agree for every code. Text is A1 form through
 * RangeParser, with #REF! for the error codes and a sheet prefix only in appendSource.
 */
package app.render;

import app.render.common.util.ByteConverter;

/**
 * A reference token, written from its AreaRef in the context's layout: the code, the sheet index
 * of the 3-D forms, the rows (2 bytes legacy, 4 newer), then the columns in 2 bytes each with
 * 0x8000 for a relative row and 0x4000 for a relative column. The N forms (44, 45) and the 3-D
 * forms (58 to 61) write relative parts as distances from the context's base cell, the others
 * every part as it is. Extra data read with the token goes after the tokens.
 */
class RefNode implements Element3 {
    private final AreaRef ref;
    private final TokenBytes extra;

    RefNode(AreaRef ref, TokenBytes extra) {
        this.ref = ref;
        this.extra = extra;
    }

    /**
     * The length of a reference token of that code without its class.
     */
    static int tokenLength(int baseCode, boolean legacy) {
        // Worked sizes: code 37 in the newer layout is 5 + 2 * 4 = 13 bytes, one code byte, two
        // 4-byte rows and two 2-byte columns; 58 is a 2-byte sheet index plus one row and one
        // column, 5 + 4 = 9.
        int rowLength = legacy ? 2 : 4;
        switch (baseCode) {
            case 37:
            case 43:
            case 45:
                return 5 + 2 * rowLength;
            case 58:
            case 60:
                return 5 + rowLength;
            case 59:
            case 61:
                return 7 + 2 * rowLength;
            default:
                return 3 + rowLength;
        }
    }

    private boolean isArea() {
        int base = this.ref.baseCode();
        // The area forms carry two rows and two columns; the others carry one of each.
        return base == 37 || base == 43 || base == 45 || base == 59 || base == 61;
    }

    private boolean isError() {
        int base = this.ref.baseCode();
        // Error forms are still sized and written in full but print as #REF!.
        return base == 42 || base == 43 || base == 60 || base == 61;
    }

    @Override
    public byte getType() {
        return (byte) this.ref.baseCode();
    }

    @Override
    public Element3 measure(char[] source, CompileContext context, Emitter emitter) {
        emitter.offset += tokenLength(this.ref.baseCode(), context.legacyFormat);
        if (this.extra != null) {
            emitter.position += this.extra.bytes.length;
        }
        return this;
    }

    @Override
    public Element3 emit(char[] source, CompileContext context, Emitter emitter) {
        int base = this.ref.baseCode();
        // Only the N and 3-D forms measure relative parts from the base cell; other codes write
        // even relative parts as plain numbers.
        boolean relative = base == 44 || base == 45 || base >= 58;
        byte[] b = emitter.buffer;
        int p = emitter.offset;
        // The full code byte, class bits included, is written, while the checks above use only the
        // base code.
        b[p++] = this.ref.code;
        if (base >= 58) {
            System.arraycopy(ByteConverter.toBytes((short) this.ref.sheetIndex()), 0, b, p, 2);
            p += 2;
        }
        // Each row's own absolute flag decides whether it is offset from the base row.
        p = putRow(b, p, this.ref.firstRow(), relative && !this.ref.isFirstRowAbsolute(), context);
        if (this.isArea()) {
            p = putRow(b, p, this.ref.lastRow(), relative && !this.ref.isLastRowAbsolute(), context);
        }
        // The column field also carries the row's relative bit, so the matching row flag is passed
        // along.
        p = putColumn(b, p, this.ref.firstCol(), this.ref.isFirstRowAbsolute(), this.ref.isFirstColAbsolute(),
                relative, context);
        if (this.isArea()) {
            p = putColumn(b, p, this.ref.lastCol(), this.ref.isLastRowAbsolute(), this.ref.isLastColAbsolute(),
                    relative, context);
        }
        emitter.offset = p;
        if (this.extra != null) {
            System.arraycopy(this.extra.bytes, 0, b, emitter.position, this.extra.bytes.length);
            emitter.position += this.extra.bytes.length;
        }
        return this;
    }

    private static int putRow(byte[] b, int p, int row, boolean fromBase, CompileContext context) {
        // In the legacy layout the value is cut to 16 bits.
        int value = fromBase ? row - context.baseRow : row;
        if (context.legacyFormat) {
            System.arraycopy(ByteConverter.toBytes((short) value), 0, b, p, 2);
            return p + 2;
        }
        System.arraycopy(ByteConverter.toBytes(value), 0, b, p, 4);
        return p + 4;
    }

    private static int putColumn(byte[] b, int p, int column, boolean rowAbsolute, boolean columnAbsolute,
                                 boolean relative, CompileContext context) {
        // For a relative column 3 with base column 5: -2 masks to 0x3FFE, 0x4000 makes it 0x7FFE,
        // and a relative row makes it 0xFFFE.
        int value = relative && !columnAbsolute ? column - context.baseCol : column;
        // The legacy layout keeps 8 bits of column.
        value &= context.legacyFormat ? 0xFF : 0x3FFF;
        if (!rowAbsolute) {
            value |= 0x8000;
        }
        if (!columnAbsolute) {
            value |= 0x4000;
        }
        System.arraycopy(ByteConverter.toBytes((short) value), 0, b, p, 2);
        return p + 2;
    }

    @Override
    public void appendTo(StringBuilder b) {
        if (this.isError()) {
            b.append("#REF!");
            return;
        }
        appendCell(b, this.ref.firstRow(), this.ref.firstCol(), this.ref.isFirstRowAbsolute(),
                this.ref.isFirstColAbsolute());
        if (this.isArea()) {
            b.append(':');
            appendCell(b, this.ref.lastRow(), this.ref.lastCol(), this.ref.isLastRowAbsolute(),
                    this.ref.isLastColAbsolute());
        }
    }

    /**
     * As appendTo, with the sheets of a 3-D reference in this book before a '!'.
     */
    @Override
    public void appendSource(char[] source, CompileContext context, StringBuilder b) {
        Worksheets book = context.workbook == null ? null : context.workbook.getSheets();
        // The prefix is written only when the index is inside the list, the entry points at this
        // book and its last sheet exists; otherwise the bare reference is printed.
        if (this.ref.baseCode() >= 58 && book != null && this.ref.sheetIndex() < book.externalSheets.size()) {
            ExternalSheetRef sheets = book.externalSheets.get(this.ref.sheetIndex());
            if (sheets.bookIndex == book.getLocalBookIndex() && sheets.lastSheet < book.getCount()) {
                b.append(book.get(sheets.firstSheet).getQualifier());
                // A span of sheets prints both ends joined by ':'.
                if (sheets.firstSheet != sheets.lastSheet) {
                    b.append(':').append(book.get(sheets.lastSheet).getQualifier());
                }
                b.append('!');
            }
        }
        this.appendTo(b);
    }

    private static void appendCell(StringBuilder b, int row, int column, boolean rowAbsolute, boolean columnAbsolute) {
        if (columnAbsolute) {
            b.append('$');
        }
        // The '$' marks go before each part: row 0, column 27, both absolute, gives $AB$1.
        RangeParser.appendColumn(b, column);
        if (rowAbsolute) {
            b.append('$');
        }
        b.append(row + 1);
    }
}
