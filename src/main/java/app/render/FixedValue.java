package app.render;

/**
 * A string item with its fixed entries: 4 bytes each, the font id in the upper 2.
 */
class FixedValue extends AnnotationValue {
    byte[] fixed;

    FixedValue(String text, byte[] fixed, int flags) {
        super(text, flags);
        this.fixed = fixed;
    }
}
