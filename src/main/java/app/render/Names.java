package app.render;

/**
 * The sheet names of a book.
 */
class Names {
    String[] names;
    // 5: the book stands for the sheet a formula is on
    int type;
    String name;

    String[] getNames() {
        return this.names;
    }

    int getType() {
        return this.type;
    }

    String getName() {
        return this.name;
    }
}
