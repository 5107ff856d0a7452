package app.render;

import app.render.core.graphics.geom.Font;

/**
 * The ticks of an axis, with the font of their labels (none until one is set).
 */
class TickGenerator implements TickSource {
    private AxisSettings axis;
    Font font;

    TickGenerator(AxisSettings axis) {
        this.axis = axis;
    }

    @Override
    public Font getFont() {
        return this.font;
    }

    void dispose() {
        this.axis = null;
    }
}
