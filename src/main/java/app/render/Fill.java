/*
 * Holds the two colours and the pattern number that FillRecord writes for an area.
 */
package app.render;

class Fill {
    Color foreground;
    Color background;
    int pattern;
}
