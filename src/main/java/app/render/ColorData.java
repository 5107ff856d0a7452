package app.render;

/**
 * The colours of a gradient fill.
 */
class ColorData {
    ColorList colorList = new ColorList();

    ColorList getColorList() {
        return this.colorList;
    }
}
