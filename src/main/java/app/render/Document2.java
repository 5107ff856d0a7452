package app.render;

/**
 * A sheet of the document.
 */
class Document2 {
    String qualifier;

    String getQualifier() {
        return this.qualifier;
    }
}
