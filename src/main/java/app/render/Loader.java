package app.render;

import app.render.common.util.ByteConverter;

/**
 * Record 398, a header list's own fields, as RecordParser reads them: flags byte 0 (bit 1
 * marked), seed at 2 and nonce at 18 (16 bytes each), index at 34, minCount at 38, flags byte 42
 * (bit 0 clear when standard, bit 1 enabled) and a 2-byte limit at 44.
 */
class Loader extends BaseRecord {
    Loader(EntryList list) {
        super(398);
        this.data = new byte[46];
        if (list.marked) {
            this.data[0] = 2;
        }
        if (list.seed != null) {
            System.arraycopy(list.seed, 0, this.data, 2, 16);
        }
        if (list.nonce != null) {
            System.arraycopy(list.nonce, 0, this.data, 18, 16);
        }
        System.arraycopy(ByteConverter.toBytes(list.index), 0, this.data, 34, 4);
        System.arraycopy(ByteConverter.toBytes(list.minCount), 0, this.data, 38, 4);
        this.data[42] = (byte) ((list.standard ? 0 : 1) | (list.enabled ? 2 : 0));
        System.arraycopy(ByteConverter.toBytes(list.limit), 0, this.data, 44, 2);
    }
}
