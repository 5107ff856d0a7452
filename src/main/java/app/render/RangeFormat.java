package app.render;

/**
 * A hyperlink over a block of cells: its top left cell, size, address and tip text.
 */
class RangeFormat {
    int row;
    int column;
    int rowCount;
    int columnCount;
    String address;
    String text;

    void setText(String text) {
        this.text = text;
    }
}
