/*
 * Walks a tree of tiles as one flat sequence. Groups of tile type 16 are split into their first
 * and second halves, and every non-empty leaf iterator becomes a part, in document order. partEnds
 * holds the running part sizes, so a global index maps to one part and a local index inside it.
 * advance moves through the parts one after another and needs reset first. The start and end
 * positions are computed lazily together on first request.
 */
package app.render;

import java.util.ArrayList;

class CompositeIterator extends Region {
	/**
	 * -2 means not yet computed and -1 means no position; getStartPos and getEnd each trigger
	 * computePositions while the value is below -1.
	 */
	private int endPosition = -2;
	private int startPosition = -2;
	/**
	 * The part advance is reading. It is -1 before reset and again once the last part is
	 * exhausted.
	 */
	private int partIndex = -1;
	private Iterator2[] parts;
	/**
	 * Running totals of part sizes: sizes 3, 5 and 2 give {3, 8, 10}, so part k covers global
	 * indices from partEnds[k-1] up to, but not including, partEnds[k].
	 */
	private int[] partEnds;
	
	public CompositeIterator(CellGroup group, Event event, boolean flag) {
		ArrayList list = new ArrayList();
		collectParts(group.getFirst(), event, list, flag);
		collectParts(group.getSecond(), event, list, flag);
		if (list.size() > 0) {
			this.parts = new Iterator2[list.size()];
			this.partEnds = new int[this.parts.length];
			int s = 0;
			for (int i = 0; i < this.parts.length; i++) {
				this.parts[i] = (Iterator2)list.get(i);
				s += this.parts[i].size();
				this.partEnds[i] = s;
			}
		} else {
			// With no parts, both positions are set to -1 at once, so computePositions is never
			// reached.
			this.parts = null;
			this.partEnds = null;
			this.startPosition = -1;
			this.endPosition = -1;
		}
	}
	
	CompositeIterator(CompositeIterator other, Event event) {
		this.parts = new Iterator2[other.parts.length];
		for (int i = 0; i < this.parts.length; i++)
			this.parts[i] = other.parts[i].copyWith(event);
		// The ends array is shared with the source, not copied; each part is copied with the new
		// event.
		this.partEnds = other.partEnds;
		this.endPosition = other.endPosition;
		this.startPosition = other.startPosition;
		this.partIndex = other.partIndex;
	}
	
	private void collectParts(Tile cell, Event event, ArrayList list, boolean flag) {
		if (cell == null)
			return;
		if (cell.getTileType() == 16) {
			CellGroup group = (CellGroup)cell;
			collectParts(group.getFirst(), event, list, flag);
			collectParts(group.getSecond(), event, list, flag);
		} else {
			Iterator2 iterator = cell.createIterator(event, flag);
			// Only iterators with at least one item are kept, so every part has a size above zero.
			if (iterator.size() > 0)
				app.render.common.util.collection.ListUtil.add(list, iterator);
		}
	}
	
	private void computePositions() {
		int i;
		// The first part reporting a start of 0 or more fixes the start. Its local start becomes
		// global as start * depth + inset, plus the sizes of the earlier parts.
		for (i = 0; i < this.parts.length; i++) {
			Iterator2 part = this.parts[i];
			this.startPosition = part.getStartPos();
			if (this.startPosition > -1) {
				part.seekNext(this.startPosition, 0);
				this.startPosition = this.startPosition * part.getDepth() + part.getInset();
				if (i > 0)
					this.startPosition += this.partEnds[i - 1];
				if (i < this.parts.length - 1) {
					// Scanning backwards, the end comes from the last later part that reports an
					// end, shifted past all parts before it.
					for (int k = this.parts.length - 1; k > i; k--) {
						part = this.parts[k];
						this.endPosition = part.getEnd();
						if (this.endPosition > -1) {
							this.endPosition = this.endPosition * part.getDepth();
							this.endPosition += part.getOffset() + this.partEnds[k - 1];
							return;
						} 
					}
					part = this.parts[i];
				}
				// When no later part has an end, the end is derived from the start part itself:
				// start plus its offset minus its inset.
				this.endPosition = this.startPosition + part.getOffset() - part.getInset();
				return;
			} 
		} 
		this.startPosition = -1;
		this.endPosition = -1;
	}
	
	@Override
	public Tile getEntry(int i, int j) {
		if (this.partEnds == null)
			return null;
		// A single part of size one answers from its first entry whatever i and j are.
		if (this.partEnds.length == 1 && this.partEnds[0] == 1)
			return this.parts[0].getEntry(0, 0);
		for (int k = 0; k < this.partEnds.length; k++) {
			if (i < this.partEnds[k]) {
				if (k > 0)
					i -= this.partEnds[k - 1];
				// With partEnds {3, 8, 10} and part 1 of depth 2, i = 6 gives local 3, so the call
				// is getEntry(1, 1).
				return this.parts[k].getEntry(i / this.parts[k].getDepth(), i % this.parts[k].getDepth());
			} 
		} 
		return null;
	}
	
	@Override
	public void applyFlag(boolean flag) {
		for (int i = 0; this.parts != null && i < this.parts.length; i++)
			this.parts[i].applyFlag(flag);
	}
	
	@Override
	public boolean isAllValid() {
		for (int i = 0; this.parts != null && i < this.parts.length; i++) {
			if (!this.parts[i].isAllValid())
				return false;
		} 
		return true;
	}
	
	@Override
	public boolean seekTo(int i) {
		for (int j = 0; this.partEnds != null && j < this.partEnds.length; j++) {
			if (i < this.partEnds[j]) {
				if (j > 0)
					i -= this.partEnds[j - 1];
				// The part is rewound before seeking. Only that part moves, and partIndex is left
				// unchanged.
				this.parts[j].rewind();
				return this.parts[j].seekNext(i / this.parts[j].getDepth(), i % this.parts[j].getDepth());
			} 
		} 
		return false;
	}
	
	@Override
	public int getKind() {
		return 4;
	}
	
	@Override
	public Iterator2 getEntryAt(int i) {
		return new SingleCell(getEntry(i, 0));
	}
	
	@Override
	public Iterator2 copyWith(Event event) {
		return new CompositeIterator(this, event);
	}
	
	@Override
	public boolean seekNext(int i, int j) {
		// A positive j selects the position after i.
		return seekTo((j > 0) ? (i + 1) : i);
	}
	
	@Override
	public int getDepth() {
		// Depth 1, because composite indices are already flat.
		return 1;
	}
	
	@Override
	public Iterator2 getPart(int i) {
		return this;
	}
	
	@Override
	public boolean advance() {
		if (this.partIndex < 0)
			return false;
		// The current part continues first. When it runs out, the following parts are rewound and
		// tried in turn, skipping any that yield nothing.
		if (this.parts[this.partIndex].next())
			return true;
		this.partIndex++;
		if (this.partIndex >= this.parts.length) {
			this.partIndex = -1;
			return false;
		} 
		this.parts[this.partIndex].rewind();
		if (this.parts[this.partIndex].next())
			return true;
		while (true) {
			this.partIndex++;
			if (this.partIndex >= this.parts.length) {
				this.partIndex = -1;
				break;
			} 
			this.parts[this.partIndex].rewind();
			if (this.parts[this.partIndex].next())
				return true;
		} 
		return false;
	}
	
	@Override
	public void reset() {
		if (this.parts == null)
			return;
		// advance returns false until this runs, because partIndex starts at -1.
		this.partIndex = 0;
		this.parts[0].rewind();
	}
	
	@Override
	public int size() {
		return totalLength();
	}
	
	@Override
	public Tile current() {
		if (this.partIndex < 0)
			return null;
		return this.parts[this.partIndex].current();
	}
	
	@Override
	public boolean hasPosition() {
		return (this.endPosition > -2);
	}
	
	@Override
	public boolean isSingle() {
		return (totalLength() < 2);
	}
	
	@Override
	public int getIndex() {
		return currentPosition();
	}
	
	@Override
	public int getStart() {
		return 0;
	}
	
	@Override
	public int currentPosition() {
		if (this.partIndex < 0)
			return -1;
		// The inverse of getEntry's mapping: local position * depth + inset, plus the sizes of the
		// earlier parts.
		int i = this.parts[this.partIndex].currentPosition() * this.parts[this.partIndex].getDepth();
		i += this.parts[this.partIndex].getInset();
		if (this.partIndex > 0)
			i += this.partEnds[this.partIndex - 1]; 
		return i;
	}
	
	@Override
	public boolean isValid() {
		return true;
	}
	
	@Override
	public boolean isShort() {
		return (totalLength() < 2);
	}
	
	@Override
	public int getEnd() {
		if (this.endPosition < -1)
			computePositions(); 
		return this.endPosition;
	}
	
	@Override
	public int totalLength() {
		return (this.partEnds == null) ? 0 : this.partEnds[this.partEnds.length - 1];
	}
	
	@Override
	public int getOffset() {
		return 0;
	}
	
	@Override
	public int getInset() {
		return 0;
	}
	
	@Override
	public int getStartPos() {
		if (this.startPosition < -1)
			computePositions(); 
		return this.startPosition;
	}
}
