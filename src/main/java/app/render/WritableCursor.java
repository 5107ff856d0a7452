package app.render;

/**
 * A cursor over cells of a shared grid that writes into the grid as it walks; createIterator reads
 * what it holds back in the most compact form.
 */
interface WritableCursor {
    Iterator2 createIterator(Event ev, int skip);

    WritableCursor withSource(Iterator2 src);

    void reset();

    void setCell(int row, int col, Tile cell);

    void updateOffsets(Event ev);

    void setCurrent(Tile cell);

    boolean advanceTo(int index);

    boolean advanceBy(int row, int col);

    WritableCursor subRange(int index);

    void skipTo(int row, int col);

    boolean nextCell();

    int currentIndex();

    WritableCursor seekTo(int index);

    Tile cellAt(int row, int col);

    int getIndent();

    void padTo(int index);

    int position();

    Tile getCurrentCell();

    void fillRemaining();
}
