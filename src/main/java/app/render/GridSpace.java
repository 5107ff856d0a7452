/*
 * Presents a source cursor through a stride, showing source cells for y below firstSize and a
 * blank tile beyond.
 */
package app.render;

abstract class GridSpace extends StridedBlock {

	protected int spacingX;
	protected int spacingY;

	public GridSpace(Cursor s, int factor) {
		super(s, factor, false);
	}

	@Override
	public Tile getCell(int x, int y) {
		if (y < firstSize) {
			return source.getCell(x, y);
		} else {
			return Tiles.blank;
		}
	}

	@Override
	public boolean ensureLoaded(int index) {
		// Splits a flat index by the source stride: index 7 with stride 3 gives x = 2, y = 1.
		int x = index / source.getStride();
		int y = index % source.getStride();
		return hasCell(x, y);
	}

	@Override
	public Cursor sliceRows(int index) {
		return StrideView.of(source.sliceRows(index), stride);
	}

	@Override
	public int getStride() {
		return stride;
	}

	@Override
	public Cursor sliceCols(int index) {
		if (index < firstSize) {
			return source.sliceCols(index);
		} else {
			// Columns at or past firstSize become an all-blank cursor sized from the source.
			return new EmptyCursor(Tiles.blank,
					source.count(),
					source.getCount(), 1);
		}
	}

	@Override
	public int getCellCount() {
		// Example: 2 full rows of stride 4 plus 1 leftover gives 9 cells.
		return fullRows * stride + remainder;
	}

	@Override
	public int getCount() {
		return secondSize;
	}
}
