/*
 * Holds a shape's fill and line formats as Value objects, each with an alpha, and resolves them to
 * colours against the owning document handle when asked. copyFrom shares the other instance's
 * Value objects instead of duplicating them.
 */
package app.render;

public class ShapeFormat {
    private DocumentHandle owner;
    private Value fillFormat;
    private int fillAlpha;
    private Value lineFormat;
    private int lineAlpha;

    /**
     * The fill starts with 0 and the line with 0x00ff0000 in slot 2 of their Values, and both
     * alphas start at 1.
     */
    ShapeFormat(ShapeContext context) {
        owner = context.cursor;
        Value fill = new Value(false);
        fill.setInt(2, 0);
        fillFormat = fill;
        fillAlpha = 1;

        Value line = new Value(false);
        line.setInt(2, 0x00ff0000);
        lineFormat = line;
        lineAlpha = 1;
    }

    Value getFillFormat() {
        return fillFormat;
    }

    public void setAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    void setFillFormat(Value format) {
        this.fillFormat = format;
    }

    /**
     * Assigns references, so a later setInt on a shared Value shows in both formats.
     */
    void copyFrom(ShapeFormat other) {
        this.owner = other.owner;
        this.fillFormat = other.fillFormat;
        this.fillAlpha = other.fillAlpha;
        this.lineFormat = other.lineFormat;
        this.lineAlpha = other.lineAlpha;
    }

    Value getLineFormat() {
        return lineFormat;
    }

    public void setLineAlpha(int alpha) {
        this.lineAlpha = alpha;
    }

    void setLineFormat(Value format) {
        this.lineFormat = format;
    }

    /**
     * The colour is resolved on every call rather than stored.
     */
    public Color getFillPaint() {
        return fillFormat.resolveColor(owner, null);
    }

    public int getAlpha() {
        return fillAlpha;
    }

    public Color getLinePaint() {
        return lineFormat.resolveColor(owner, null);
    }

    public int getLineAlpha() {
        return lineAlpha;
    }
}
