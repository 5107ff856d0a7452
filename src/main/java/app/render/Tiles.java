package app.render;

/**
 * The tile of a cell with nothing in it: the missing value (type 10), also the empty item of an
 * array.
 */
class Tiles {
    static final Tile EMPTY = MissingArgument.INSTANCE;
    static final Tile blank = EMPTY;
}
