/*
 * Wraps a cursor so its cells come back through a TileCache. The cell the inner cursor reports as
 * cached is wrapped once into an immutable shared tile, cachedValue, which isCached recognizes by
 * identity. getTail is memoized in cachedRow until ensureLoaded, hasCell or reset clears it.
 * Slices and styled copies are new instances that are handed the same cachedValue.
 */
package app.render;

class CachedPaint extends CursorWrapper {
	private TileCache cache;

	private Tile cachedValue;

	private Tile cachedRow = null;

	public CachedPaint(Cursor reader, TileCache cache, ViewChange c) {
		super(reader, c);
		this.cache = cache;
	}

	private CachedPaint(Cursor reader, TileCache cache, ViewChange c, Tile cachedValue) {
		super(reader, c);
		this.cache = cache;
		this.cachedValue = cachedValue;
	}

	@Override
	public boolean isBlank() {
		// A disabled cache makes the cursor report non-blank whatever the inner cursor says.
		if (!cache.isEnabled()) {
			return false;
		}
		return inner.isBlank();
	}

	@Override
	public Tile getCell(int x, int y) {
		Tile cell = inner.getCell(x, y);
		// Only the inner cursor's cached cell gets the shared wrapper; every other cell is wrapped
		// anew on each call.
		if (inner.isCached(cell)) {
			if (cachedValue == null) {
				cachedValue = cache.wrap(cell, false);
				cachedValue.setMutable(false);
			}
			return cachedValue;
		} else {

			return cache.wrap(cell);
		}
	}

	@Override
	public void applyStyle(ViewChange c) {
		// The base call runs first so the cache gets this.viewChange as the base call left it.
		super.applyStyle(c);
		cache.applyStyle(this.viewChange);
	}

	@Override
	public boolean ensureLoaded(int row) {
		cachedRow = null;
		return inner.ensureLoaded(row);
	}

	@Override
	public boolean isCached(Tile cell) {
		return cell == cachedValue;
	}

	@Override
	public int count() {
		return cache.count();
	}

	@Override
	public void setLocked(boolean lockContributor) {
		cache.setLocked(lockContributor);
		inner.setLocked(lockContributor);
	}

	@Override
	public boolean hasCell(int x, int y) {
		cachedRow = null;
		return inner.hasCell(x, y);
	}

	@Override
	public Cursor sliceRows(int startRow) {
		if (inner.isSingleRow()) {
			return this;
		} else if (inner.isSingleColumn()) {
			return new SingleCell(getCell(startRow, 0));
		}
		return new CachedPaint(inner.sliceRows(startRow),
				cache, this.viewChange, cachedValue);
	}

	@Override
	public Cursor withStyle(ViewChange v) {
		return new CachedPaint(
				inner.withStyle(v), cache.withStyle(v), v,
				cachedValue);
	}

	@Override
	public Cursor sliceCols(int startCol) {
		if (inner.isSingleColumn()) {
			return this;
		}
		if (inner.isSingleRow()) {
			return new SingleCell(getCell(0, startCol));
		}

		return new CachedPaint(inner.sliceCols(startCol),
				cache, this.viewChange, cachedValue);
	}

	@Override
	public Cursor wrapWith(ViewChange settings) {
		CellRules rules;
		// One item gives a linear rule along the columns, stride one gives a linear rule along the
		// rows, and anything else gets the grid rule.
		if (inner.getCount() == 1) {
			rules = new LinearRules(this, cachedValue, inner.getColumnStart(),
					inner.getColumnEnd(), inner.getStride(), false);
		} else if (inner.getStride() == 1) {
			rules = new LinearRules(this, cachedValue, inner.getRowStart(),
					inner.getRowEnd(), inner.getCount(), true);
		} else {
			rules = new GridRules(this, cachedValue, inner.getRowStart(),
					inner.getColumnStart(), inner.getRowEnd(), inner.getColumnEnd(), inner.getCount(),
					inner.getStride());
		}
		// The rules read from this cursor, while the returned cursor walks a copy styled with the
		// same settings.
		return new RuledCursor(withStyle(settings), rules,
				settings);
	}

	@Override
	public boolean reset() {
		cachedRow = null;
		return inner.next();
	}

	@Override
	public void flush() {
		inner.flush();
	}

	@Override
	public Tile getHead() {
		if (cachedValue != null) {
			return cachedValue;
		}
		Tile tmp = inner.getHead();
		// A null head is not cached, so the next call asks the inner cursor again.
		if (tmp == null) {
			return null;
		}
		// Unlike getCell and getPrimary, the head is wrapped with true as the second argument.
		cachedValue = cache.wrap(tmp, true);
		if(cachedValue!=null)
			cachedValue.setMutable(false);
		return cachedValue;

	}

	@Override
	public Tile getTail() {
		if (cachedRow != null) {
			return cachedRow;
		}

		cachedRow = cache.wrap(inner.getTail());
		return cachedRow;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public Tile getPrimary() {
		if (cachedValue == null) {
			cachedValue = cache.wrap(inner.getPrimary(), false);
			cachedValue.setMutable(false);
		}
		return cachedValue;
	}

}
