package app.render;

/**
 * The sheet a table part is read into.
 */
class DocumentHolder {
    Document2 document;
}
