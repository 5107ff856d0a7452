package app.render;

/**
 * A value as a formula sees it. Its tile type: 0 error, 1 boolean, 2 string, 3 number, 4 array,
 * 8 reference, 10 missing.
 */
interface Tile {
    // Named apart from Element3.getType: the constants that are both a tile and a formula node
    // answer each with a code of its own.
    int getTileType();
}
