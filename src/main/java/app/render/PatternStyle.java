package app.render;

/**
 * A pattern fill: its kind ("none", "solid", "gray125", ...), foreground and background colour.
 */
class PatternStyle {
    String kind;
    Color foreground;
    Color background;
}
