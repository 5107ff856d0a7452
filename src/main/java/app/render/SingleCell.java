package app.render;

/**
 * One cell: a block of one position holding the tile.
 */
class SingleCell extends EmptyCursor {
    SingleCell(Tile value, int span) {
        super(value, span, 1, 1);
    }

    // the span code a one-dimensional RowCursor gets when none is given
    SingleCell(Tile value) {
        this(value, 5);
    }
}
