package app.render;

/**
 * The content of a ContainerWrapper.
 */
class WrappedContent {
    ChildNode node;

    ChildNode getNode() {
        return this.node;
    }
}
