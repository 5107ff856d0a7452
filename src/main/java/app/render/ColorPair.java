package app.render;

/**
 * The two colours of a pattern fill and its style: 64 bits for the 8 by 8 cells of the pattern,
 * row by row from the top, the highest bit first; a set bit takes the first colour.
 */
class ColorPair {
    Color firstColor;
    Color secondColor;
    long style;

    Color getFirstColor() {
        return this.firstColor;
    }

    Color getSecondColor() {
        return this.secondColor;
    }

    long getStyle() {
        return this.style;
    }
}
