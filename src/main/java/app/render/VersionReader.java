package app.render;

import app.render.common.util.ByteConverter;

/**
 * Reads the 8-byte colours of records: byte 0 holds the kind above its low bit (0 none, 1 palette
 * index below 64 in byte 1, 2 RGB in bytes 4 to 6, 3 theme colour in byte 1 with a 2-byte tint in
 * 32767ths at 2). Any other kind sets bad[0].
 */
class VersionReader {
    // theme colour indexes as records number them
    private static final String[] THEME_COLORS = {"lt1", "dk1", "lt2", "dk2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink"};

    Reader reader;

    static Value readValue(byte[] data, int offset, boolean[] bad) {
        return ChunkReader2.readValue(data, offset, bad);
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
     * The colour at offset; a theme colour the sheet's theme holds becomes RGB, with its tint
     * applied toward white (above 0) or black (below).
     */
    static Value readColor(byte[] data, int offset, Theme theme) {
        Value value = readValue(data, offset, new boolean[1]);
        if (value.kind != 4 || value.empty || value.value >= THEME_COLORS.length) {
            return value;
        }
        Color color = theme.getColorScheme().getColor(THEME_COLORS[value.value]);
        if (color == null) {
            return value;
        }
        if (value.tint > 0) {
            color = theme.getColorScheme().tint(color, 1 - value.tint);
        } else if (value.tint < 0) {
            color = theme.getColorScheme().shade(color, 1 + value.tint);
        }
        value.setInt(2, color.toRgb());
        value.setDouble(0);
        return value;
    }
}
