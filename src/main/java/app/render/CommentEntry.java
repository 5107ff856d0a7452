package app.render;

/**
 * One comment: its key and its text.
 */
class CommentEntry {
    String key;
    String value;

    CommentEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
