package app.render;

/**
 * A database connection: its style and three strings (record 203) and its image (record 205).
 */
class HeaderFooterRecord extends BiffRecord {
    int style;
    String left;
    String center;
    String right;
    ImageRecord image = new ImageRecord();

    HeaderFooterRecord(ConnectionList parent) {
        super(parent);
    }

    void setStyle(int style) {
        this.style = style;
    }

    ImageRecord getImage() {
        return this.image;
    }
}
