package app.render;

/**
 * Where a border is drawn: the fill paths it collects and the outline style it strokes with.
 */
class DrawTarget {
    PathList fills = new PathList();
    OutlineStyle outlines = new OutlineStyle();

    PathList getFills() {
        return this.fills;
    }

    OutlineStyle getOutlines() {
        return this.outlines;
    }
}
