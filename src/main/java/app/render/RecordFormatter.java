package app.render;

/**
 * Takes the fields of a request as one record: its key, label, type and text.
 */
interface RecordFormatter {
    void format(String key, String label, String type, String text);
}
