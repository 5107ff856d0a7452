package app.render;

/**
 * Where a sheet's panes split: x and y, and the first row and column of the lower right pane.
 */
class PaneInfo {
    int x;
    int y;
    int topRow;
    int leftColumn;
}
