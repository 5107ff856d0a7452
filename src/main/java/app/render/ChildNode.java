package app.render;

/**
 * The element a type-12 text frame belongs to; its rotation is a shape-type code (14 by default).
 */
class ChildNode {
    int rotation = 14;

    int getRotation() {
        return this.rotation;
    }
}
