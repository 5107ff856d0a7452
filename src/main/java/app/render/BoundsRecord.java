/*
 * Builds a fixed 8-byte record of type 0x205 whose body write fills with two 2-byte values, each
 * followed by one byte, plus a trailing flag byte.
 */
package app.render;

import app.render.common.util.ByteConverter;

class BoundsRecord extends Base {

    BoundsRecord() {
        setType(0x205);
        setLength(8);
        data = new byte[8];
    }

    /**
     * Takes the first two bytes from each ByteConverter result. Bytes 3 and 5 are never written,
     * and byte 7 is only ever set to 1, never cleared.
     */
    void write(int first, byte firstByte, int second, byte secondByte, boolean flag) {
        System.arraycopy(ByteConverter.toBytes(first), 0, data, 0, 2);
        data[2] = firstByte;
        System.arraycopy(ByteConverter.toBytes(second), 0, data, 4, 2);
        data[6] = secondByte;
        if (flag)
            data[7] = 1;
    }
}
