package app.render;

import app.render.common.util.ByteConverter;

/**
 * Reads the 8-byte colours of records: byte 0 holds the kind above its low bit (0 none, 1 palette
 * index below 64 in byte 1, 2 RGB in bytes 4 to 6, 3 theme colour in byte 1 with a 2-byte tint in
 * 32767ths at 2). Any other kind sets bad[0].
 */
class VersionReader {
    Reader reader;

    static Value readValue(byte[] data, int offset, boolean[] bad) {
        Value value = new Value(false);
        bad[0] = false;
        switch ((data[offset] & 255) >> 1) {
            case 0:
                value.setEmpty(true);
                break;
            case 1:
                if ((data[offset + 1] & 255) < 64) {
                    value.setInt(3, data[offset + 1] & 255);
                } else {
                    value.setEmpty(true);
                }
                break;
            case 2:
                value.setInt(2, (data[offset + 4] & 255) << 16 | (data[offset + 5] & 255) << 8 | data[offset + 6] & 255);
                break;
            case 3:
                value.setInt(4, data[offset + 1] & 255);
                value.setDouble(ByteConverter.readShort(data, offset + 2) / 32767.0);
                break;
            default:
                bad[0] = true;
                value.setEmpty(true);
                break;
        }
        return value;
    }

    static Value readVersion(byte[] data, int offset, boolean[] bad) {
        return readValue(data, offset, bad);
    }

    /**
     * A 2-byte major number at offset and a 2-byte minor number after it.
     */
    static VersionResult resolveVersion(byte[] data, int offset, ConstantPool resolver) {
        VersionResult result = new VersionResult();
        result.major = ByteConverter.readUShort(data, offset);
        result.minor = ByteConverter.readUShort(data, offset + 2);
        return result;
    }

    /**
     * The colour at offset as the sheet's theme gives it.
     */
    static Value readColor(byte[] data, int offset, Theme theme) {
        return readValue(data, offset, new boolean[1]);
    }
}
