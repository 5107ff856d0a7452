package app.render;

/**
 * A cursor whose cells are read under rules that say where its values lie.
 */
class RuledCursor extends CursorWrapper {
    private CellRules rules;

    RuledCursor(Cursor cursor, CellRules rules, ViewChange view) {
        super(cursor, view);
        this.rules = rules;
    }

    @Override
    public Tile getCell(int x, int y) {
        return this.rules.cellAt(x, y);
    }
}
