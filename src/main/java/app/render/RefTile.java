package app.render;

import app.render.gfx.core.ArrayUtil;

/**
 * A reference value: the cells it points at, on the sheet they are on.
 */
class RefTile implements Tile {
    private final CellArea value;
    private final Document2 sheet;

    RefTile(CellArea value, Document2 sheet) {
        this.value = value;
        this.sheet = sheet;
    }

    CellArea getValue() {
        return this.value;
    }

    @Override
    public int getTileType() {
        return 8;
    }

    @Override
    public boolean isSimple() {
        return this.value.isSingleCell();
    }

    // One cell reads as the tile of its value.
    @Override
    public Tile normalize(ViewChange change) {
        return this.value.isSingleCell() ? this.createIterator(null, false).getEntry(0, 0) : this;
    }

    // The stored values in their places, a column after another; the positions between read empty.
    @Override
    public Cursor openCursor(ViewChange change, boolean b) {
        Iterator2 cells = this.createIterator(new Event(change.row, change.column), b);
        Tile[] tiles = new Tile[cells.size()];
        ArrayUtil.fill(tiles, 0, tiles.length, Tiles.EMPTY);
        cells.rewind();
        while (cells.next()) {
            tiles[cells.getPendingIndex()] = cells.current();
        }
        return new RowCursor(tiles);
    }

    // A column walks its stored cells; a wider area walks one such part per column.
    @Override
    public Iterator2 createIterator(Event event, boolean flag) {
        CellArea area = this.value;
        if (area.isSingleColumn()) {
            return new RowSpanIterator(event, this.sheet, area.getColumn(), area.getRow(), area.getLastRow());
        }
        Tile columns = this.column(area.getLastColumn());
        for (int column = area.getLastColumn() - 1; column >= area.getColumn(); column--) {
            columns = new CellGroup(this.column(column), columns);
        }
        return new CompositeIterator((CellGroup) columns, event, flag);
    }

    private Tile column(int column) {
        CellArea area = this.value;
        return new RefTile(new CellArea(area.getRow(), column, area.getLastRow(), column, area.getExternalRef()), this.sheet);
    }
}
