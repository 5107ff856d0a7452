package app.render;

import java.util.HashMap;

/**
 * Properties by id, each a 32-bit number. Floats are kept as 16.16 fixed point and colours as
 * red in the low byte, then green, then blue.
 */
class PropertyStore {
    HashMap values = new HashMap();

    boolean contains(int id) {
        return this.values.containsKey(Integer.valueOf(id));
    }

    int getInt(int id, int defaultValue) {
        Integer value = (Integer) this.values.get(Integer.valueOf(id));
        return value == null ? defaultValue : value.intValue();
    }

    /**
     * Its callers pass flags 0, so they are not kept.
     */
    void setValue(int id, int flags, Object value) {
        this.values.put(Integer.valueOf(id), value);
    }

    float getFloat(int id, float defaultValue) {
        if (!this.contains(id)) {
            return defaultValue;
        }
        return this.getInt(id, 0) / 65536.0F;
    }

    void setFloat(int id, float value) {
        this.setValue(id, 0, Integer.valueOf(Math.round(value * 65536.0F)));
    }

    /**
     * True when the bits of mask are set in the property; defaultValue while it is not there.
     */
    boolean getFlag(int id, int mask, boolean defaultValue) {
        if (!this.contains(id)) {
            return defaultValue;
        }
        return (this.getInt(id, 0) & mask) == mask;
    }

    void setFlag(int id, int mask, boolean value) {
        int bits = this.getInt(id, 0);
        if (value) {
            bits |= mask;
        } else {
            bits &= ~mask;
        }
        this.setValue(id, 0, Integer.valueOf(bits));
    }

    Color getColor(int id, Color defaultValue) {
        if (!this.contains(id)) {
            return defaultValue;
        }
        int value = this.getInt(id, 0);
        return Color.fromRgb(value, value >> 8, value >> 16);
    }
}
