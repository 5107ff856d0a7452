package app.render;

/**
 * The value an EntryInfo holds: the properties record 349 gives a table column.
 */
class Header {
    int id;
    boolean flag;
    int type;
    String text;

    void setId(int id) {
        this.id = id;
    }

    void setType(int type) {
        this.type = type;
    }

    void setText(String text) {
        this.text = text;
    }
}
