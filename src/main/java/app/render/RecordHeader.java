/*
 * Builds a twelve-byte header from a record spec. It holds the RecordIds id for the spec's type,
 * with types 29 and 28 mapped to the ids of 10 and 7, then the spec's count and extra value, each
 * four bytes.
 */
package app.render;

import app.render.common.util.ByteConverter;

class RecordHeader extends BaseRecord {
    RecordHeader(RecordSpec rd) {
        this.maxSize = 512;
        this.data = new byte[12];
        if (rd.getType() == 29) {
            System.arraycopy(ByteConverter.toBytes(RecordIds.idOf(10)), 0, this.data, 0, 4);
        } else if (rd.getType() == 28) {
            System.arraycopy(ByteConverter.toBytes(RecordIds.idOf(7)), 0, this.data, 0, 4);
        } else {
            System.arraycopy(ByteConverter.toBytes(RecordIds.idOf(rd.getType())), 0, this.data, 0, 4);
        }
        System.arraycopy(ByteConverter.toBytes(rd.getCount()), 0, this.data, 4, 4);
        System.arraycopy(ByteConverter.toBytes(rd.extra), 0, this.data, 8, 4);
    }
}
