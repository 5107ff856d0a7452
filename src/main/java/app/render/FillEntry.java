package app.render;

/**
 * A cell fill: a gradient when pathData is set, else a pattern.
 */
class FillEntry {
    PathData pathData;
    PatternStyle style;
}
