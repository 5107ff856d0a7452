package app.render;

class RenderFilter {
    /**
     * Every target takes the border's fill, even one whose fill list is still empty, so none is
     * skipped.
     */
    static boolean isSkipped(DrawTarget target) {
        return false;
    }
}
