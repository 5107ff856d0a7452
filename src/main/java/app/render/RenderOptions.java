/*
 * Holds font and label options for rendering. copyFrom transfers only part of them, and getLimit
 * returns a fixed 32768.
 */
package app.render;

import app.render.core.graphics.geom.Font;

public class RenderOptions {
    int type;
    boolean hidden;
    Parent parent;
    protected int size = 0;
    private boolean color = false;
    private String title = null;
    private boolean visible = false, bold = false, italic = false, underline = false, strike = false;
    boolean enabled = true;
    String label = null;
    private Font font = null;
    boolean dirty = false;
    boolean locked = false;

    RenderOptions() {
    }

    int getLimit() {
        return 32768;
    }

    void setSize(int size) {
        this.size = size;
    }

    /**
     * A null source changes nothing. Only hidden, title, color, enabled, italic and label are
     * copied; size, bold, underline, strike, visible, font, type, parent, dirty and locked keep
     * their own values.
     */
    void copyFrom(RenderOptions other) {
        if (other == null)
            return;
        hidden = other.hidden;
        title = other.title;
        color = other.color;
        enabled = other.enabled;
        italic = other.italic;
        label = other.label;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isColor() {
        return this.color;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public boolean isBold() {
        return this.bold;
    }

    public boolean isStrike() {
        return strike;
    }

    public int getSize() {
        return size;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isVisible() {
        return visible;
    }

    public Font getFont() {
        return font;
    }
}
