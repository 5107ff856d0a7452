package app.render;

/**
 * A wrapper around content that holds the element of a type-12 text frame.
 */
class ContainerWrapper {
    WrappedContent content;

    WrappedContent getContent() {
        return this.content;
    }
}
