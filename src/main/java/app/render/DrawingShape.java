/*
 * Holds a shape's box as four floats, together with the parts made with the shape: adjust values,
 * fill, line and style. Its accessors return those stored objects.
 */
package app.render;

import app.render.core.graphics.geom.Rectangle;

/**
 * A drawn shape: its box, adjust values, fill, line, text, visibility and style.
 */
class DrawingShape {
    float x;
    float y;
    float width;
    float height;
    PropertyList adjustments = new PropertyList();
    FillFormat fill = new FillFormat();
    LineFormat line = new LineFormat();
    String text;
    /**
     * New shapes start visible and enabled.
     */
    boolean visible = true;
    boolean enabled = true;
    ShapeStyle style = new ShapeStyle();

    float getX() {
        return this.x;
    }

    float getY() {
        return this.y;
    }

    float getWidth() {
        return this.width;
    }

    float getHeight() {
        return this.height;
    }

    Rectangle getBounds() {
        // Builds a new Rectangle from the four fields on each call, so changing the returned box
        // leaves the shape as it was.
        return new Rectangle(this.x, this.y, this.width, this.height);
    }

    FillFormat getFill() {
        return this.fill;
    }

    LineFormat getLine() {
        return this.line;
    }

    String getText() {
        return this.text;
    }

    boolean isVisible() {
        return this.visible;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    ShapeStyle getStyle() {
        return this.style;
    }
}
