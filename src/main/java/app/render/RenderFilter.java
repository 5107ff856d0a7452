package app.render;

class RenderFilter {
    /**
     * A target that takes neither fills (its list is empty) nor outlines is skipped.
     */
    static boolean isSkipped(DrawTarget target) {
        return target.getFills().size() == 0 && !target.getOutlines().isEnabled();
    }
}
