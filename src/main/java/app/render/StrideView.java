package app.render;

/**
 * A source cursor shown with another number of rows (its stride): rows past the source's read as
 * blank.
 */
class StrideView extends GridSpace {
    StrideView(Cursor source, int stride) {
        super(source, stride);
    }

    static Cursor of(Cursor source, int stride) {
        return new StrideView(source, stride);
    }

    @Override
    public boolean hasCell(int x, int y) {
        return y < this.firstSize && !TileUtils.isSame(this.source.getCell(x, y), this.source.getDefaultCell());
    }

    @Override
    public Cursor slice(ViewChange change) {
        return of(this.source.slice(change), this.stride);
    }
}
