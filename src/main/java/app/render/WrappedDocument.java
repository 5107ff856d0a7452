package app.render;

/**
 * A drawing that stands for another one.
 */
class WrappedDocument extends DocumentModel {
    DocumentModel inner;

    WrappedDocument(DocumentModel inner) {
        this.inner = inner;
    }

    DocumentModel unwrap() {
        return this.inner;
    }
}
