package app.render;

import app.render.common.util.ByteConverter;

/**
 * Bytes taken from a formula: the sheet index of a reference in 2 bytes, or extra data kept as it
 * was read.
 */
class TokenBytes {
    final byte[] bytes;

    private TokenBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    static TokenBytes ofShort(short value) {
        return new TokenBytes(ByteConverter.toBytes(value));
    }

    static TokenBytes slice(byte[] data, int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(data, start, bytes, 0, length);
        return new TokenBytes(bytes);
    }

    /**
     * The sheet index the bytes hold, 0 when they are too short for one.
     */
    int toShort() {
        return this.bytes.length < 2 ? 0 : ByteConverter.readUnsignedShort(this.bytes, 0);
    }

    /**
     * Which book the sheet index names: 1 this book, 2 a book that stands for the formula's own
     * sheet, 0 another book or none.
     */
    int kind(CompileContext context) {
        Worksheets book = context.workbook.getSheets();
        int index = this.toShort();
        if (index >= book.externalSheets.size()) {
            return 0;
        }
        int bookIndex = book.externalSheets.get(index).bookIndex;
        if (bookIndex == book.getLocalBookIndex()) {
            return 1;
        }
        if (bookIndex < book.getExternalBooks().size() && book.getExternalBooks().get(bookIndex).getType() == 5) {
            return 2;
        }
        return 0;
    }
}
