package app.render;

import app.render.common.util.ByteConverter;

/**
 * End block 0x0853: its own type again, 2 zero flag bytes, the 2-byte kind of the block it ends,
 * then two values in 2 and 4 bytes.
 */
class EndRecord extends Base {
    EndRecord() {
        setType(0x0853);
    }

    void init(byte kind, int first, int second) {
        setLength(12);
        this.data = new byte[12];
        System.arraycopy(ByteConverter.toBytes(getType()), 0, this.data, 0, 2);
        this.data[4] = kind;
        System.arraycopy(ByteConverter.toBytes(first), 0, this.data, 6, 2);
        System.arraycopy(ByteConverter.toBytes(second), 0, this.data, 8, 4);
    }
}
