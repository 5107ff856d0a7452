package app.render;

/**
 * The fill or stroke colours of a surface, one entry per colour index, renewed from a palette.
 */
class Snap {
    private Color[] colors;
    private boolean stroke;

    Snap(Color[] colors, boolean stroke) {
        this.colors = colors;
        this.stroke = stroke;
    }

    void update(Color[] colors, boolean stroke) {
        this.colors = colors;
        this.stroke = stroke;
    }

    /**
     * The colour at the index, or null before a palette is set or past its end.
     */
    Color getEntry(int index) {
        if (this.colors == null || index >= this.colors.length) {
            return null;
        }
        return this.colors[index];
    }
}
