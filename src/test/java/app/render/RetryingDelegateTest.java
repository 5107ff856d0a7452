package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RetryingDelegateTest {
    private final ViewChange view = new ViewChange(new Document2(), 0, new ContextOptions());
    private final Tile n1 = new IntegerTile(1);
    private final Tile error1 = new ByteConstant((byte) 42);
    private final Tile error2 = new ByteConstant((byte) 7);

    // A range whose cells are the given tiles.
    private static Tile range(final Tile... cells) {
        return new Tile() {
            @Override
            public int getTileType() {
                return 8;
            }

            @Override
            public boolean isSimple() {
                return false;
            }

            @Override
            public Cursor openCursor(ViewChange change, boolean b) {
                return new RowCursor(cells);
            }
        };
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
        Direct direct = new Direct();
        Tile cells = range(this.error1, Tiles.EMPTY, this.error2, this.n1);
        assertSame(this.n1, new RetryingDelegate(direct).resolve(cells, this.view, false, 3));
        assertEquals(3, direct.calls);
    }

    @Test
    public void givesTheEmptyTileWhenTheRetriesRunOut() {
        Direct direct = new Direct();
        Tile cells = range(this.error1, this.error2, this.n1);
        assertSame(BooleanConstant.EMPTY, new RetryingDelegate(direct).resolve(cells, this.view, false, 2));
        assertEquals(2, direct.calls);
        assertSame(BooleanConstant.EMPTY, new RetryingDelegate(direct).resolve(range(this.error1), this.view, false, 5));
    }

    @Test
    public void searchesOnceWithoutRetriesAndPassesSimpleTilesOn() {
        Direct direct = new Direct();
        RetryingDelegate delegate = new RetryingDelegate(direct);
        assertSame(this.error1, delegate.resolve(range(Tiles.EMPTY, this.error1, this.n1), this.view, true));
        assertSame(this.error2, delegate.resolve(this.error2, this.view, true, 4));
        assertEquals(2, direct.calls);
    }
}
