package app.render;

import app.render.common.util.ByteConverter;

/**
 * Record 411, one header of a list, as RecordParser reads it: after 14 bytes, the 16-byte id at
 * 14, the date-time at 30 (2-byte year, then month, day, hour, minute and second in a byte each),
 * a 2-byte quality at 38, length at 40, offset at 44, then name and title as strings, the widths
 * (a count, then 2 bytes each) and the heights (a count, then 4 bytes each).
 */
class ItemTask extends BaseRecord {
    ItemTask(ParseContext context) {
        super(411);
        PrintSettings settings = context.styles;
        int widthCount = settings.widths == null ? 0 : settings.widths.length;
        int heightCount = settings.heights == null ? 0 : settings.heights.length;
        int size = 48 + BiffStrings.length(settings.name) + BiffStrings.length(settings.title) + 4 + widthCount * 2 + 4 + heightCount * 4;
        this.data = new byte[size];
        if (settings.data != null) {
            System.arraycopy(settings.data, 0, this.data, 14, 16);
        }
        if (settings.encoder != null) {
            System.arraycopy(ByteConverter.toBytes(settings.encoder.getYear()), 0, this.data, 30, 2);
            this.data[32] = (byte) settings.encoder.getMonth();
            this.data[33] = (byte) settings.encoder.getDay();
            this.data[34] = (byte) settings.encoder.getHour();
            this.data[35] = (byte) settings.encoder.getMinute();
            this.data[36] = (byte) settings.encoder.getSecond();
        }
        System.arraycopy(ByteConverter.toBytes(settings.quality), 0, this.data, 38, 2);
        System.arraycopy(ByteConverter.toBytes(settings.length), 0, this.data, 40, 4);
        System.arraycopy(ByteConverter.toBytes(settings.offset), 0, this.data, 44, 4);
        int offset = BiffStrings.writeString(this.data, 48, settings.name);
        offset = BiffStrings.writeString(this.data, offset, settings.title);
        System.arraycopy(ByteConverter.toBytes(widthCount), 0, this.data, offset, 4);
        offset += 4;
        for (int i = 0; i < widthCount; i++) {
            System.arraycopy(ByteConverter.toBytes(settings.widths[i]), 0, this.data, offset, 2);
            offset += 2;
        }
        System.arraycopy(ByteConverter.toBytes(heightCount), 0, this.data, offset, 4);
        offset += 4;
        for (int i = 0; i < heightCount; i++) {
            System.arraycopy(ByteConverter.toBytes(settings.heights[i]), 0, this.data, offset, 4);
            offset += 4;
        }
    }
}
