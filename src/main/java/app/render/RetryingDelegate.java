/*
 * Wraps a Resolver. Tiles that are simple, either at once or after normalizing, go straight to the
 * delegate. Compound tiles are searched through a cursor with TileSearch, and the cursor is
 * released before each return.
 */
package app.render;

class RetryingDelegate implements Resolver {
	private Resolver delegate;

	public RetryingDelegate(Resolver delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean accepts(Tile result, boolean b) {
		return delegate.accepts(result, b);
	}

	@Override
	public Tile resolve(Tile tile, ViewChange change, boolean applyFilter, int maxRetries) {
		if (tile.isSimple()) {
			return delegate.resolve(tile, change, applyFilter, maxRetries);
		}
		tile = tile.normalize(change);
		if (tile.isSimple()) {
			return delegate.resolve(tile, change, applyFilter, maxRetries);
		}

		Cursor cursor = tile.openCursor(change, false);
		Tile r = TileSearch.find(cursor, delegate, change, applyFilter, true);
		// With maxRetries 3, a failing tile is searched three times in all: once here and twice in
		// the loop, which stops when the count reaches 1.
		if (r == null || r.getStatus() != 0) {
			// Search again until a result with status 0 is found or the retries run out.
			if (maxRetries > 1) {
				do {
					r = TileSearch.find(cursor, delegate, change, applyFilter, true);
					if (r != null && r.getStatus() == 0) {
						cursor.release(true);
						return r;
					} else if (--maxRetries == 1) {
						break;
					}
				} while (true);
			}
			cursor.release(true);
			// All searches failed, so the empty constant is returned instead of null or a tile
			// with nonzero status.
			r = BooleanConstant.EMPTY;
			return r;
		} else {
			cursor.release(true);
			return r;
		}
	}

	@Override
	public Tile get() {
		return delegate.get();
	}

	@Override
	public Tile resolve(Tile tile, ViewChange change, boolean applyFilter) {
		if (tile.isSimple()) {
			return delegate.resolve(tile, change, applyFilter);
		}
		Tile normalized = tile.normalize(change);
		if (normalized.isSimple()) {
			return delegate.resolve(normalized, change, applyFilter);
		}
		Cursor cursor = normalized.openCursor(change, false);
		// This overload searches only once and returns the result as it is, even when it is null
		// or has nonzero status.
		Tile r = TileSearch.find(cursor, delegate, change, applyFilter, true);
		cursor.release(true);
		return r;
	}
}
