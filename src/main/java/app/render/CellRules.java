package app.render;

/**
 * Where the values of a cursor (owner) lie: positions the rules do not cover read as the shared
 * tile (cached) without asking the owner.
 */
abstract class CellRules {
    Cursor owner;
    Tile cached;

    CellRules(Cursor owner, Tile cached) {
        this.owner = owner;
        this.cached = cached;
    }

    abstract boolean covers(int x, int y);

    Tile cellAt(int x, int y) {
        if (this.cached == null || this.covers(x, y)) {
            return this.owner.getCell(x, y);
        }
        return this.cached;
    }
}
