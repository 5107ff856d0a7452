package app.render;

/**
 * The handler of one box.
 */
class LayoutHandler {
    LayoutBox box;

    LayoutHandler(LayoutBox box) {
        this.box = box;
    }
}
