package app.render;

import app.render.common.util.ByteConverter;

import java.util.ArrayList;

/**
 * Builds item records (282) in the layout SheetParser reads: the item type, its flags as a
 * 2-byte value, its index, then its text. write sends what was added since the last write.
 */
class RecordBuilder {
    private ArrayList pending = new ArrayList();

    /**
     * A field entry is a data item, type 0.
     */
    void add(FieldEntry entry) {
        int flags = (entry.isSet() ? 1 : 0) | (entry.flags & 14) | (entry.marked ? 32 : 0) | (entry.active ? 64 : 0) | (entry.grouped ? 256 : 0);
        this.pending.add(build(0, flags, entry.getIndex(), entry.value));
    }

    void addDefault(short type, int flags, int index, String text) {
        this.pending.add(build(type, flags, index, text));
    }

    void write(RecordSink sink) {
        for (int i = 0; i < this.pending.size(); i++) {
            sink.writeRecord(282, (byte[]) this.pending.get(i));
        }
        this.pending.clear();
    }

    private static byte[] build(int type, int flags, int index, String text) {
        byte[] data = new byte[7 + BiffStrings.length(text)];
        data[0] = (byte) type;
        System.arraycopy(ByteConverter.toBytes((short) flags), 0, data, 1, 2);
        System.arraycopy(ByteConverter.toBytes(index), 0, data, 3, 4);
        BiffStrings.writeString(data, 7, text);
        return data;
    }
}
