package app.render;

/**
 * The extension block of a connection (2109 ... 2110): its type, its title and what it holds.
 */
class SheetHeader {
    ChartRef chart;
    byte type;
    String title;
}
