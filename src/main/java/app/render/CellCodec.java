package app.render;

import java.util.HashMap;

/**
 * Keeps one tile for each value written into a grid, so that its cells compare by identity, and
 * counts the default fills. A compact codec's grid is read in place.
 */
class CellCodec {
    private final boolean compact;
    private final HashMap tiles = new HashMap();
    private int defaultFills;

    CellCodec(boolean compact) {
        this.compact = compact;
    }

    // The default shares its tile with the cells of the same value.
    Tile internDefault(Tile cell) {
        return this.intern(cell);
    }

    // Numbers, text, booleans and errors of equal value share one tile; other tiles stay as they are.
    Tile intern(Tile cell) {
        Object key;
        if (cell instanceof IntegerTile) {
            key = Double.valueOf(((IntegerTile) cell).getValue());
        } else if (cell instanceof StringTile) {
            key = ((StringTile) cell).getValue();
        } else if (cell instanceof BooleanConstant) {
            key = Boolean.valueOf(((BooleanConstant) cell).getValue());
        } else if (cell instanceof ByteConstant) {
            key = Byte.valueOf(((ByteConstant) cell).getValue());
        } else {
            return cell;
        }
        Tile known = (Tile) this.tiles.get(key);
        if (known != null) {
            return known;
        }
        this.tiles.put(key, cell);
        return cell;
    }

    boolean isCompact() {
        return this.compact;
    }

    void noteDefaultFill() {
        ++this.defaultFills;
    }
}
