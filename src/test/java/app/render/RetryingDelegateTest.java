package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RetryingDelegateTest {
    private final Document2 sheet = new Document2();
    private final ViewChange view = new ViewChange(this.sheet, 0, new ContextOptions());

    // Stores a value of the given type (1 number, 3 error code) at (row, column) of the sheet.
    private void put(int row, int column, int type, int value) {
        StoredCellIteratorsTest.put(this.sheet, row, column, type, value);
    }

    private Tile area(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return new RefTile(new CellArea(firstRow, firstColumn, lastRow, lastColumn, null), this.sheet);
    }

    // Takes every non-empty tile as it is; counts the tiles it was asked to resolve.
    private static class Direct implements Resolver {
        int calls;

        @Override
        public boolean accepts(Tile tile, boolean b) {
            return tile != Tiles.EMPTY;
        }

        @Override
        public Tile resolve(Tile tile, ViewChange change, boolean applyFilter, int maxRetries) {
            return this.resolve(tile, change, applyFilter);
        }

        @Override
        public Tile resolve(Tile tile, ViewChange change, boolean applyFilter) {
            this.calls++;
            return tile;
        }

        @Override
        public Tile get() {
            return null;
        }
    }

    @Test
    public void retriesTheSearchUntilAResultIsWorkedOut() {
        // A1:B2 read a column after another: #42 error, empty, #7 error, 1
        put(0, 0, 3, 42);
        put(0, 1, 3, 7);
        put(1, 1, 1, 1);
        Direct direct = new Direct();
        assertEquals(1.0, StoredCellIteratorsTest.number(new RetryingDelegate(direct).resolve(area(0, 0, 1, 1), this.view, false, 3)), 0);
        assertEquals(3, direct.calls);
    }

    @Test
    public void givesTheEmptyTileWhenTheRetriesRunOut() {
        put(0, 0, 3, 42);
        put(1, 0, 3, 7);
        put(2, 0, 1, 1);
        Direct direct = new Direct();
        assertSame(BooleanConstant.EMPTY, new RetryingDelegate(direct).resolve(area(0, 0, 2, 0), this.view, false, 2));
        assertEquals(2, direct.calls);
        // A1:B1 holds the one error
        assertSame(BooleanConstant.EMPTY, new RetryingDelegate(direct).resolve(area(0, 0, 0, 1), this.view, false, 5));
    }

    @Test
    public void searchesOnceWithoutRetriesAndPassesOneCellOn() {
        put(1, 0, 3, 42);
        put(2, 0, 1, 1);
        Direct direct = new Direct();
        RetryingDelegate delegate = new RetryingDelegate(direct);
        assertEquals(42, ((ByteConstant) delegate.resolve(area(0, 0, 2, 0), this.view, true)).getValue());
        Tile cell = area(2, 0, 2, 0);
        assertSame(cell, delegate.resolve(cell, this.view, true, 4));
        assertEquals(2, direct.calls);
    }
}
