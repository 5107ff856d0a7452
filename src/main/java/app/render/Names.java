package app.render;

/**
 * The sheet names of a book.
 */
class Names {
    String[] names;

    String[] getNames() {
        return this.names;
    }
}
