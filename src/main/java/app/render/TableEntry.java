package app.render;

/**
 * An entry of an offset table: its key (offset) and its tile.
 */
class TableEntry {
    int offset;
    Tile value;

    TableEntry(int offset, Tile value) {
        this.offset = offset;
        this.value = value;
    }

    int getOffset() {
        return this.offset;
    }
}
