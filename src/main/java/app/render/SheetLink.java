package app.render;

/**
 * One cell a scenario changes: its row and column, the kind of value and the value.
 */
class SheetLink {
    int start;
    int end;
    short kind;
    String label;
}
