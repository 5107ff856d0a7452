package app.render;

/** Record that writes a single string. */
class StringRecord3 extends TextRecord {
    private String text;

    StringRecord3(String text) {
        this.text = text;
    }

    @Override
    void write(TextOutput out) {
        // The text is written first, then the record is closed.
        out.writeText(text);
        out.endRecord();
    }
}
