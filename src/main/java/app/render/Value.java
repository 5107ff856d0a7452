package app.render;

/**
 * A colour as records store it: empty, or of a kind (2 RGB, 3 palette index, 4 theme colour)
 * with its number and, for theme colours, a tint from -1 to 1.
 */
class Value {
    boolean empty;
    int kind;
    int value;
    double tint;
    Value parent;
    ColorTransform format;

    Value(boolean empty) {
        this.empty = empty;
    }

    Value(boolean empty, int kind, int value) {
        this.empty = empty;
        this.setInt(kind, value);
    }

    /**
     * A copy of value, or a new empty value for null, with its number set.
     */
    static Value withInt(Value value, int number) {
        Value result = new Value(true);
        if (value != null) {
            result.copyFrom(value, null);
        }
        result.value = number;
        return result;
    }

    /**
     * A copy of value, or a new empty value for null, with its double set.
     */
    static Value withDouble(Value value, double number) {
        Value result = new Value(true);
        if (value != null) {
            result.copyFrom(value, null);
        }
        result.setDouble(number);
        return result;
    }

    /**
     * The number of value, 0 for null.
     */
    static int toInt(Value value) {
        return value == null ? 0 : value.value;
    }

    /**
     * The double of value, 0 for null.
     */
    static double toDouble(Value value) {
        return value == null ? 0 : value.tint;
    }

    /**
     * Equal when both are null, or when they agree in emptiness, kind, number and double; the
     * parent is not compared.
     */
    static boolean areEqual(Value a, Value b, CompareContext context) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.empty == b.empty && a.kind == b.kind && a.value == b.value && a.tint == b.tint;
    }

    /**
     * Copies everything but the changes in format, which stay this value's own.
     */
    void copyFrom(Value source, CopyOptions options) {
        this.empty = source.empty;
        this.kind = source.kind;
        this.value = source.value;
        this.tint = source.tint;
        this.parent = source.parent;
    }

    /**
     * The changes made to this colour, made on first use.
     */
    ColorTransform getFormat() {
        if (this.format == null) {
            this.format = new ColorTransform();
        }
        return this.format;
    }

    /**
     * An RGB value gives its own colour and a value of no kind its parent's. Palette and theme
     * colours need a palette and a theme that neither the document nor the layout holds, so they
     * give null, as does a value of no kind without a parent.
     */
    Color resolveColor(DocumentHandle document, Layout layout) {
        if (this.kind == 2) {
            return Color.fromRgb(this.value >> 16, this.value >> 8, this.value);
        }
        if (this.kind == 0 && this.parent != null) {
            return this.parent.resolveColor(document, layout);
        }
        return null;
    }

    void setEmpty(boolean empty) {
        this.empty = empty;
    }

    void setInt(int kind, int value) {
        this.kind = kind;
        this.value = value;
    }

    void setDouble(double tint) {
        this.tint = tint;
    }

    /**
     * The colour this slot takes its value from.
     */
    void setParent(Value parent) {
        this.parent = parent;
    }

    /**
     * True for a theme colour, which follows a change of the theme's colours.
     */
    boolean isActive() {
        return !this.empty && this.kind == 4;
    }
}
