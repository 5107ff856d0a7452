package app.render;

import app.render.common.util.ByteConverter;

/**
 * Font index 0x1026: the id of the font to use, in 2 bytes.
 */
class IndexRecord extends Base {
    IndexRecord(int id) {
        setType(0x1026);
        setLength(2);
        this.data = new byte[2];
        System.arraycopy(ByteConverter.toBytes(id), 0, this.data, 0, 2);
    }
}
