package app.render;

/**
 * A string item read from a record: its text and its flags.
 */
class AnnotationValue {
    String text;
    int flags;

    AnnotationValue(String text, int flags) {
        this.text = text;
        this.flags = flags;
    }
}
