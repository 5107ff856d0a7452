package app.render;

/**
 * Where rows stand: the offset of a row's top in pixels (valueAt exact, mapIndex whole), the room
 * between two rows' tops, and the row at an offset.
 */
interface TimeFilter {
    double valueAt(int pos);

    int mapIndex(int val);

    int mapCell(int p1, int p2);

    double valueAtCell(int p1, int p2);

    /**
     * arr[1] is an offset in pixels; arr[0] gets the row there, arr[1] and arr[2] its top and bottom.
     */
    void mapRange(int[] arr);

    /**
     * As mapRange, worked out on the exact sizes.
     */
    void convertRange(int[] arr);
}
