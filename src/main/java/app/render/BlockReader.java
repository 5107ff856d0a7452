package app.render;

import java.util.ArrayList;
import app.render.common.util.ByteConverter;

/**
 * Reads the header that some records put in front of their body: a 4-byte count of cell ranges,
 * then 16 bytes per range (first row, last row, first column, last column, 4-byte ints each), then
 * a 4-byte count of formula blobs, then each blob as a 4-byte length and that many bytes.
 */
class BlockReader {
    byte[][] blocks;
    ArrayList entries;

    /**
     * Reads the header at offset and returns the offset of the body after it.
     */
    int readOffset(byte[] data, int offset) {
        this.entries = BiffStrings.readValueList(data, offset);
        offset += 4 + 16 * this.entries.size();
        int count = ByteConverter.readInt(data, offset);
        offset += 4;
        this.blocks = new byte[count][];
        for (int i = 0; i < count; i++) {
            int length = ByteConverter.readInt(data, offset);
            offset += 4;
            this.blocks[i] = new byte[length];
            System.arraycopy(data, offset, this.blocks[i], 0, length);
            offset += length;
        }
        return offset;
    }

    ArrayList getEntries() {
        return this.entries;
    }
}
