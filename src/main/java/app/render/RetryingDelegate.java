package app.render;

class RetryingDelegate implements Resolver {
	private Resolver delegate;

	public RetryingDelegate(Resolver tileField) {
		delegate = tileField;
	}

	@Override
	public boolean accepts(Tile result, boolean b) {
		return delegate.accepts(result, b);
	}

	@Override
	public Tile resolve(Tile rec, ViewChange criteria, boolean applyFilter, int maxRetries) {
		// Simple tiles go straight to the delegate, both before and after normalizing.
		if (rec.isSimple()) {
			return delegate.resolve(rec, criteria, applyFilter, maxRetries);
		}
		rec = rec.normalize(criteria);
		if (rec.isSimple()) {
			return delegate.resolve(rec, criteria, applyFilter, maxRetries);
		}

		Cursor utr = rec.openCursor(criteria, false);
		Tile r = TileSearch.find(utr, delegate, criteria, applyFilter, true);
		// maxRetries counts every search, including this first one. For example, 3 allows three
		// searches. A value of 1 or less allows only one.
		if (r == null || r.getStatus() != 0) {
			// Search again until a result with status 0 is found or the retries run out.
			if (maxRetries > 1) {
				do {
					r = TileSearch.find(utr, delegate, criteria, applyFilter, true);
					if (r != null && r.getStatus() == 0) {
						// The cursor is released on every exit once it has been opened.
						utr.release(true);
						return r;
					} else if (--maxRetries == 1) {
						break;
					}
				} while (true);
			}
			utr.release(true);
			// Failure yields BooleanConstant.EMPTY, not null.
			r = BooleanConstant.EMPTY;
			return r;
		} else {
			utr.release(true);
			return r;
		}
	}

	@Override
	public Tile get() {
		return delegate.get();
	}

	@Override
	public Tile resolve(Tile rec, ViewChange orderByFields, boolean applyFilter) {
		if (rec.isSimple()) {
			return delegate.resolve(rec, orderByFields, applyFilter);
		}
		Tile pRec = rec.normalize(orderByFields);
		if (pRec.isSimple()) {
			return delegate.resolve(pRec, orderByFields, applyFilter);
		}
		Cursor uti = pRec.openCursor(orderByFields, false);
		// There is no retry here, so a null result or a nonzero status is returned as is.
		Tile r = TileSearch.find(uti, delegate, orderByFields, applyFilter, true);
		uti.release(true);
		return r;
	}
}
