/*
 * Keeps a sorted list of integer keys, each with a variable-length byte record, in an array of
 * byte chunks. A chunk holds up to 32 entries whose keys share one 32-aligned key range. An entry
 * is addressed by a packed index: the chunk number shifted left by 5, plus its position in the
 * chunk. Searches return that index, or -(insertion index) - 1 when the key is absent. A chunk
 * starts with a count byte and a table of 3-byte end offsets, and its entry data follows from byte
 * 97. Entries keep spare bytes after their data so records can grow in place; when that slack runs
 * out, the insert, grow and shrink paths move neighbouring data or reallocate the chunk.
 * deleteRange shifts keys and regroups entries across chunks, while the two range iterators walk
 * packed indexes and read chunk counts straight from the shared chunks array.
 */
package app.render;

class ChunkedIntList extends BaseChunkedList {
	private ChunkListener listener;
	/**
	 * padding is the spare byte count an entry may keep after its data; setup sets it from
	 * ChunkCursor.valueSize(maxValue), and clampSize, insertChunk, shrinkEntry, compact and
	 * chunkSize use it.
	 */
	private int padding, maxEntries, maxValue;
	private ChunkWriter writer;
	private ChunkReader reader;
	private ChunkAdder adder;
	private ChunkFactory factory;
	/**
	 * Smallest buffer a newly created chunk gets; the constructor sizes it for half of a chunk's
	 * 32 entries plus the 97-byte header.
	 */
	private int initialChunkSize;
	/**
	 * Chunk layout: byte 0 is the entry count read as unsigned; bytes 1 to 96 are 32 three-byte
	 * big-endian slots, where slot k holds the end offset of entry k minus 97; entry data starts
	 * at byte 97. Slots past lastChunk may still hold old buffers, which writeToChunk reuses.
	 */
	private byte[][] chunks;
	/**
	 * lastChunk is -1 while the list is empty and otherwise the highest chunk in use; count is the
	 * number of entries over all chunks.
	 */
	private int lastChunk = -1, count = 0;
	/**
	 * Cursor that cursorAt hands out again while noCache is false and the cursor still points at
	 * the requested index.
	 */
	private ChunkCursor cachedCursor;
	private boolean noCache = false;
	
	/**
	 * Walks packed indexes downward, from endIndex to startIndex inclusive. endChunk and endPos
	 * mark startIndex as the stopping point, and chunkIndex and posInChunk sit one step past the
	 * entry that next() returns.
	 */
	private class AscendingIterator extends RangeIteratorBase {
		private int chunkIndex, posInChunk;
		private int endChunk, endPos;
		
		/**
		 * A negative startIndex makes chunk 0, position 0 the stop mark.
		 */
		AscendingIterator(final ChunkedIntList list, final int startValue, final int startIndex, final int endValue, final int endIndex) {
			super(list, startValue, startIndex, endValue, endIndex);
			if (startIndex > -1) {
				endChunk = startIndex >> 5;
				endPos = startIndex & 0x1F;
			} else {
				endChunk = 0;
			}
			initPosition();
		}
		
		/**
		 * Within the stop chunk, a position at or below endPos means startIndex was already
		 * returned. A chunk below endChunk means the walk has passed the stop. In both cases the
		 * end value is -startIndex - 1, or startIndex itself when it is negative. Elsewhere,
		 * stepping below position 0 moves to the previous chunk's last entry, whose position comes
		 * from that chunk's count byte. Example: after index 64 (chunk 2, position 0), with chunk
		 * 1 holding 20 entries, the next call yields 32|19 = 51.
		 */
		@Override
		public int next() {
			int cix = chunkIndex;
			final int end = endChunk;
			if (cix <= end) {
				if (cix != end)
					return startIndex >= 0 ? -startIndex - 1 : startIndex;
				int pos = posInChunk;
				if (pos <= endPos)
					return startIndex >= 0 ? -startIndex - 1 : startIndex;
				posInChunk = --pos;
			} else {
				posInChunk--;
				if (posInChunk < 0) {
					chunkIndex = --cix;
					posInChunk = (((ChunkedIntList)list).chunks[chunkIndex][0] & 255) - 1;
				}
				cix = chunkIndex;
			}
			return cix << 5 | posInChunk;
		}
		
		/**
		 * A negative pos is taken as an encoded insertion point and decoded with -pos - 1 before
		 * it is split into chunk and position.
		 */
		@Override
		protected void seek(int pos) {
			if (pos < 0) pos = -pos - 1;
			chunkIndex = pos >> 5;
			posInChunk = pos & 0x1F;
		}
		
		/**
		 * After the base class updates the bounds, the stop mark is recomputed from the new
		 * startIndex; a negative one resets it to chunk 0, position 0.
		 */
		@Override
		public void reposition(final int start, final int end) {
			super.reposition(start, end);
			final int first = startIndex;
			if (first > -1) {
				endChunk = first >> 5;
				endPos = first & 0x1F;
			} else {
				endChunk = 0;
				endPos = 0;
			}
		}
		
		/**
		 * Positions one past endIndex so that the first next() returns endIndex itself. A negative
		 * endIndex sets chunkIndex to -1, which lies below every endChunk, so next() returns the
		 * end value at once.
		 */
		@Override
		public void initPosition() {
			if (endIndex > -1) {
				chunkIndex = endIndex >> 5;
				posInChunk = (endIndex & 0x1F) + 1;
			} else
				chunkIndex = -1;
		}
		
		/**
		 * Places the walk so the next call returns the highest index whose key is at most n. A key
		 * below startValue ends the walk, and n equal to startValue returns startIndex next. An n
		 * above a set endValue restarts at endIndex. Otherwise searchIndex between the bounds
		 * gives either the exact index, placing the walk one past it, or an insertion point q,
		 * placing it at q so that next() returns q - 1.
		 */
		@Override
		public void skipTo(final int n) {
			final int pos;
			if (n < startValue) {
				chunkIndex = endChunk;
				pos = endPos;
			} else if (n == startValue) {
				chunkIndex = endChunk;
				pos = endPos + 1;
			} else {
				final int b = endValue;
				if (b > -1 && n > b) {
					initPosition();
					return;
				}
				final int p = list.searchIndex(n, startIndex, endIndex);
				if (p < 0) {
					final int q = -p - 1;
					chunkIndex = q >> 5;
					pos = q & 0x1F;
				} else {
					chunkIndex = p >> 5;
					pos = (p & 0x1F) + 1;
				}
			}
			posInChunk = pos;
		}
	}
	
	/**
	 * Walks packed indexes upward, from startIndex to endIndex inclusive. endChunk and endPos mark
	 * endIndex, and a negative endIndex sets endChunk to -1 so the walk ends immediately.
	 */
	private class DescendingIterator extends RangeIteratorBase {
		private int chunkIndex, posInChunk;
		private int endChunk, endPos;
		
		DescendingIterator(final ChunkedIntList list, final int startValue, final int startIndex, final int endValue, final int endIndex) {
			super(list, startValue, startIndex, endValue, endIndex);
			if (endIndex > -1) {
				endChunk = endIndex >> 5;
				endPos = endIndex & 0x1F;
			} else
				endChunk = -1;
			initPosition();
		}
		
		/**
		 * In the stop chunk, a position at or past endPos means endIndex was returned; the end
		 * value -endIndex - 2 encodes the insertion point endIndex + 1. Elsewhere, moving past the
		 * chunk's count steps to position 0 of the next chunk. Example: at index 51 in a chunk of
		 * 20 entries (position 19), the next call yields 64.
		 */
		@Override
		public int next() {
			int cix = chunkIndex;
			final int end = endChunk;
			if (cix >= end) {
				if (cix != end)
					return endIndex >= 0 ? -endIndex - 2 : endIndex;
				int pos = posInChunk;
				if (pos >= endPos)
					return endIndex >= 0 ? -endIndex - 2 : endIndex;
				posInChunk = ++pos;
			} else {
				posInChunk++;
				if (posInChunk >= (((ChunkedIntList)list).chunks[chunkIndex][0] & 255)) {
					chunkIndex++;
					posInChunk = 0;
				}
				cix = chunkIndex;
			}
			return cix << 5 | posInChunk;
		}
		
		/**
		 * Negative positions are decoded with -pos - 2, the inverse of the end value built in
		 * next().
		 */
		@Override
		protected void seek(int pos) {
			if (pos < 0) pos = -pos - 2;
			chunkIndex = pos >> 5;
			posInChunk = pos & 0x1F;
		}

		@Override
		public void reposition(final int start, final int end) {
			super.reposition(start, end);
			final int e = this.endIndex;
			if (e > -1) {
				endChunk = e >> 5;
				endPos = e & 0x1F;
			} else
				endChunk = -1;
		}
		
		/**
		 * Sits one before startIndex so the first next() returns it; position -1 works because
		 * next() increments before it reads. A negative startIndex moves to chunk 0 and leaves
		 * posInChunk as it was.
		 */
		@Override
		public void initPosition() {
			final int d = this.startIndex;
			if (d > -1) {
				chunkIndex = d >> 5;
				posInChunk = (d & 0x1F) - 1;
			} else
				chunkIndex = 0;
		}
		
		/**
		 * Places the walk so the next call returns the lowest index whose key is at least n. An n
		 * at or below startValue restarts the walk, and n equal to endValue returns endIndex next.
		 * An n above a set endValue ends the walk. Otherwise the found index or insertion point
		 * from searchIndex is the one returned next.
		 */
		@Override
		public void skipTo(final int n) {
			if (n <= startValue)
				initPosition();
			else {
				final int b = endValue;
				final int pos;
				if (n == b) {
					chunkIndex = endChunk;
					pos = endPos - 1;
				} else if (b > -1 && n > b) {
					chunkIndex = endChunk;
					pos = endPos;
				} else {
					int end = list.searchIndex(n, startIndex, endIndex);
					if (end < 0) end = -end - 1;
					chunkIndex = end >> 5;
					pos = (end & 0x1F) - 1;
				}
				posInChunk = pos;
			}
		}
	}

	/**
	 * A positive initialSize allocates a fresh chunk array of max(initialSize / 32 + 1, 10) slots;
	 * 1000 gives 32. Otherwise the old array and its buffers are kept and only the counters are
	 * cleared, which lets writeToChunk reuse those buffers.
	 */
	@Override
	public void reset(final int initialSize) {
		if (initialSize > 0)
			chunks = new byte[Math.max((initialSize >> 5) + 1, 10)][];
		lastChunk = -1;
		count = 0;
	}
	
	/**
	 * Limits growth to the requested max plus padding, and never to more than the clen bytes
	 * available. With padding 2, clampSize(10, 6) gives 8 and clampSize(7, 6) gives 7.
	 */
	private int clampSize(final int clen, final int max) {return Math.min(clen, max + padding); }
	
	/**
	 * padding comes from the value size of maxValue and is passed on to adder, while writer and
	 * reader get maxValue itself. The constructor calls this before listener and factory are set.
	 */
	@Override
	public void setup(final int maxEntries, final int maxValue) {
		this.maxEntries = maxEntries;
		this.maxValue = maxValue;
		padding = ChunkCursor.valueSize(maxValue);
		adder.configure(padding);
		writer.configure(this.maxValue);
		reader.configure(this.maxValue);
	}
	
	/**
	 * chunks is sized before setup runs, so arrayCapacity() still sees maxEntries of 0 and gives
	 * 10 slots. initialChunkSize covers half of 32 entries at estimateSize(maxInt) bytes each,
	 * plus the 97-byte header; an estimate of 6 gives 96 + 97 = 193.
	 */
	ChunkedIntList(final int initialSize, final int maxEntries, final int maxInt, final int maxValue, final ChunkListener listener, final ChunkFactory factory) {
		chunks = new byte[arrayCapacity()][];
		writer = new ChunkWriter();
		reader = new ChunkReader();
		adder = new ChunkAdder();
		this.initialChunkSize = (estimateSize(maxInt) << 5) / 2 + 97;
		setup(maxEntries, maxValue);
		this.listener = listener;
		this.factory = factory;
	}
	
	@Override
	public int size() {return count; }
	
	/**
	 * Finds the chunk from the upper bits of n and the entry's data start from its low 5 bits;
	 * index 70 reads chunk 2, entry 6.
	 */
	@Override
	public int getInt(final int n) {
		final byte[] chunk = chunks[n >> 5];
		return ChunkCursor.readKey(chunk, chunkOffset(chunk, n & 0x1F));
	}
	
	@Override
	public int valueAt(final int n) {
		final byte[] chunk = chunks[n >> 5];
		return ChunkCursor.readValue(chunk, chunkOffset(chunk, n & 0x1F));
	}
	@Override
	public void setByte(final int n, final int offset, final byte val) {
		final byte[] chunk = chunks[n >> 5];
		ChunkCursor.writeByte(chunk, chunkOffset(chunk, n & 0x1F), offset, val);
	}

	@Override
	public byte readByte(final int n, final int offset) {
		final byte[] chunk = chunks[n >> 5];
		return ChunkCursor.readByte(chunk, chunkOffset(chunk, n & 0x1F), offset);
	}
	
	/** Makes room for an entry in chunk cindex before entry ientry and returns the data offset to write at. */
	private int writeToChunk(int cindex, final int ientry, final ChunkAllocator adder, final int spos, int from, int fpos, int to, int tpos) {
		int lc = lastChunk;
		// An index past the last chunk uses the slot after lastChunk. A missing buffer is created
		// with at least initialChunkSize bytes, and an old buffer is kept if the record fits in
		// it. The data offset 97 of an empty chunk is returned, and lastChunk is left unchanged
		// here.
		if (cindex > lc) {
			final byte[][] chunks = this.chunks;
			if (chunks[lc + 1] == null) {
				adder.fits(-1);
				this.chunks[lastChunk + 1] = new byte[Math.max(initialChunkSize, adder.required())];
			} else {
				lc++;
				if (!adder.fits(chunks[lc].length))
					this.chunks[lastChunk + 1] = new byte[Math.max(initialChunkSize, adder.required())];
			}
			return 97;
		}
		// A negative cindex means the last chunk, or slot 0 when the list has no chunks.
		if (cindex < 0) {
			if (lc < 0) {
				final byte[][] chunks = this.chunks;
				if (chunks[0] == null) {
					adder.fits(-1);
					this.chunks[0] = new byte[Math.max(initialChunkSize, adder.required())];
				} else if (!adder.fits(chunks[0].length))
					this.chunks[0] = new byte[Math.max(initialChunkSize, adder.required())];
				return 97;
			}
			cindex = lc;
		}
		final byte[] chunk = chunks[cindex];
		// Inserting before the existing entry ientry: fpos is its start, from the used end of the
		// previous entry, to its own used end and tpos its slot end. The options are tried
		// cheapest first: the previous entry's slack alone, then the slack on both sides of entry
		// ientry, then the chunk's free tail, and finally a larger buffer.
		if (ientry >= 0 && ientry < (chunk[0] & 255)) {
			if (fpos < 0) fpos = chunkOffset(chunk, ientry);
			if (ientry > 0) {
				if (from < 0) from = ChunkCursor.dataEnd(chunk, spos < 0 ? chunkOffset(chunk, ientry - 1) : spos, fpos);
				// The record is placed right-aligned in the previous entry's slack, just before
				// fpos, so no bytes move; the caller sets the offsets.
				if (adder.fits(fpos - from)) return fpos - adder.required();
			} else
				from = fpos;
			if (tpos < 0) tpos = chunkOffset(chunk, ientry + 1);
			if (to < 0) to = ChunkCursor.dataEnd(chunk, fpos, tpos);
			// Entry ientry's used bytes move up to start at from + required, the new record takes
			// [from, from + required), and the rest up to tpos is cleared. Example: from 120, fpos
			// 126, to 140, tpos 150 and required 10 give 6 + 10 = 16 free bytes, enough for the
			// record. Bytes 126..140 move to 130..144, and 144..150 is cleared.
			if (adder.fits(fpos - from + tpos - to)) {
				System.arraycopy(chunk, fpos, chunk, adder.required() + from, to - fpos);
				ChunkCursor.clear(chunk, to + from + adder.required() - fpos, tpos);
				return from;
			}
			final int csize = chunk[0] & 255;
			final int next = ientry + 1;
			// When entries follow ientry, tpos and to switch to the last entry's slot end and used
			// end, so the tail checks below measure the chunk's unused end.
			if (csize > next) {
				tpos = chunkOffset(chunk, chunk[0] & 255);
				to = ChunkCursor.dataEnd(chunk, chunkOffset(chunk, (chunk[0] & 255) - 1), tpos);
			}
			// If neither the tail after the last slot end nor the tail after the last used byte is
			// big enough, the tail plus the previous entry's slack is tried. The data from fpos to
			// the used end then moves up by required + from - fpos, and the slots from ientry on
			// shift by that amount.
			if (!adder.fits(chunk.length - tpos) && !adder.fits(chunk.length - to)) {
				if (adder.fits(chunk.length - to + fpos - from)) {
					final int offset = adder.required() + from;
					System.arraycopy(chunk, fpos, chunk, offset, to - fpos);
					final int shift = offset - fpos;
					ChunkCursor.clear(chunk, to + shift, Math.min(chunk.length, tpos + shift));
					shiftOffsets(chunk, next, shift);
					return from;
				}
				// Otherwise the chunk is copied into a bigger buffer: its used bytes plus the
				// larger of the record size and capacityFor's estimate. The header, the data
				// before from, and the data from fpos (moved up by required) are copied, and the
				// record goes at fpos.
				adder.fits(-1);
				final byte[] chunk_ = new byte[Math.max(adder.required(), capacityFor(chunk[0] & 255, to)) + to];
				System.arraycopy(chunk, 0, chunk_, 0, (chunk[0] & 255) * 3 + 1);
				System.arraycopy(chunk, 97, chunk_, 97, from - 97);
				System.arraycopy(chunk, fpos, chunk_, adder.required() + fpos, to - fpos);
				chunks[cindex] = chunk_;
				ChunkCursor.clear(chunk_, to + adder.required(), Math.min(chunk_.length, tpos + adder.required()));
				shiftOffsets(chunk_, next, adder.required());
				return fpos;
			}
			// The chunk's tail has room, so everything from fpos to the used end moves up by
			// required in place, and the new record takes fpos.
			System.arraycopy(chunk, fpos, chunk, adder.required() + fpos, to - fpos);
			ChunkCursor.clear(chunk, to + adder.required(), Math.min(chunk.length, tpos + adder.required()));
			shiftOffsets(chunk, next, adder.required());
			return fpos;
		}
		// Appending after the last entry: the slack past its slot end is tried first, then the
		// space after its used bytes, and otherwise a buffer grown by capacityFor. When from is
		// returned, the new record takes over the last entry's slack, and the caller moves that
		// entry's end back to from.
		if (fpos < 0) fpos = chunkOffset(chunk, chunk[0] & 255);
		if (adder.fits(chunk.length - fpos)) return fpos;
		if (from < 0) from = ChunkCursor.dataEnd(chunk, spos < 0 ? chunkOffset(chunk, (chunk[0] & 255) - 1) : spos, fpos);
		if (adder.fits(chunk.length - from)) return from;
		adder.fits(-1);
		final byte[] chunk_ = new byte[fpos + Math.max(adder.required(), capacityFor(chunk[0] & 255, from))];
		System.arraycopy(chunk, 0, chunk_, 0, from);
		chunks[cindex] = chunk_;
		return from;
	}
	
	/**
	 * Estimates how many more bytes a chunk of size entries needs. A full chunk gets padding * 8;
	 * otherwise the average used bytes per entry are multiplied by the free entry slots, capped by
	 * maxEntries. Example: 8 entries using 160 bytes (to = 257), with maxEntries at least 24, give
	 * 20 * 24 = 480.
	 */
	private int capacityFor(final int size, final int to) {
		if (size == 32) return padding << 3;
		return (int)((to - 97) * ((float)Math.min(32 - size, maxEntries) / size));
	}
	
	/**
	 * Rounds down to a multiple of 32, the start of a key's chunk range; 70 gives 64.
	 */
	private int alignToChunk(final int index) {
		return index & 0xFFFFFFE0;
	}
	
	int estimateSize(final int size) {return ChunkCursor.keySize(65535) + ChunkCursor.valueSize(size); }
	
	/**
	 * Slot count for the chunk array: maxEntries / 32 + 1, but at least 10; maxEntries 1000 gives
	 * 32.
	 */
	private int arrayCapacity() {
		return Math.max((maxEntries >> 5) + 1, 10);
	}

	/**
	 * Start of entry index: 97 for the first entry, otherwise the 24-bit end offset of entry index
	 * - 1, plus 97. With index equal to the count it gives the last entry's slot end. Example:
	 * slot bytes 0x00 0x01 0x2C give 300, so the entry starts at 397.
	 */
	private static int chunkOffset(final byte[] chunk, final int index) {
		if (index == 0) return 97;
		final int pos = (index - 1) * 3, arr = (chunk[pos + 1] & 255) << 16 | (chunk[pos + 2] & 255) << 8;
		return (arr | chunk[pos + 3] & 255) + 97;
	}
	
	/** Adds val to the keys of chunk cindex from entry from on, growing entries where the key needs more bytes. */
	private void shiftKeys(final int cindex, int from, final int val) {
		byte[] chunk = chunks[cindex];
		// Growing keys: keyGrowth reports how many more bytes an entry's key needs. When the
		// entry's slack (npos minus its used end) is too small, the following data moves up, in
		// place if the tail after tpos has room, else into a buffer 64 bytes longer. add keeps the
		// total shift, so later start offsets read from the slot table are corrected and
		// rewritten.
		if (val > 0) {
			final int to = chunk[0] & 255;
			int tpos = chunkOffset(chunk, to);
			int fpos = chunkOffset(chunk, from);
			int add = 0;
			while (from < to) {
				from++;
				int npos = chunkOffset(chunk, from) + add;
				final int vpos = ChunkCursor.keyGrowth(chunk, fpos, val);
				if (vpos > 0) {
					final int start = ChunkCursor.dataEnd(chunk, fpos, npos), gap = npos - start;
					if (gap < vpos) {
						if (chunk.length - tpos >= vpos - gap)
							System.arraycopy(chunk, npos, chunk, npos + vpos - gap, tpos - npos);
						else {
							final byte[] chunk_ = new byte[chunk.length + 64];
							chunks[cindex] = chunk_;
							System.arraycopy(chunk, 0, chunk_, 0, start);
							System.arraycopy(chunk, npos, chunk_, npos + vpos, tpos - npos);
							chunk = chunk_;
						}
						add += vpos;
						tpos += vpos;
						npos += vpos;
						ChunkCursor.clear(chunk, tpos, chunk.length);
					}
					ChunkCursor.adjustKey(chunk, fpos, start, npos, val, vpos);
				}
				fpos = npos;
				if (add > 0)
					writeChunkOffset(chunk, from, fpos);
			}
		} else if (val < 0) {
			// Shrinking keys only changes bytes inside each entry; the slot offsets stay, so the
			// freed bytes become slack.
			final int to = chunk[0] & 255;
			int fpos = chunkOffset(chunk, from);
			while (from < to) {
				from++;
				final int npos = chunkOffset(chunk, from);
				final int vpos = ChunkCursor.keyGrowth(chunk, fpos, val);
				if (vpos < 0)
					ChunkCursor.adjustKey(chunk, fpos, ChunkCursor.dataEnd(chunk, fpos, npos), npos, val, vpos);
				fpos = npos;
			}
		}
	}
	
	/**
	 * Adds val to the end offsets of entries offset - 1 through the last. For a positive val, the
	 * last entry's end is handled apart so it can be capped. Slot k lives at bytes 3k+1 to 3k+3.
	 */
	private void shiftOffsets(final byte[] chunk, final int offset, final int val) {
		int loc = (offset - 1) * 3 + 1;
		final int to = val > 0 ? (chunk[0] & 255) - 1 : chunk[0] & 255;
		for (int i = offset - 1; i < to; i++, loc += 3) {
			final int ind = ((chunk[loc] & 255) << 16 | (chunk[loc + 1] & 255) << 8 | chunk[loc + 2] & 255) + val;
			chunk[loc] = (byte)(ind >> 16);
			chunk[loc + 1] = (byte)(ind >> 8 & 255);
			chunk[loc + 2] = (byte)(ind & 255);
		}
		if (val > 0) {
			// the end offset of the last entry never passes the chunk's capacity
			final int ind = Math.min(((chunk[loc] & 255) << 16 | (chunk[loc + 1] & 255) << 8 | chunk[loc + 2] & 255) + val, chunk.length - 97);
			chunk[loc] = (byte)(ind >> 16);
			chunk[loc + 1] = (byte)(ind >> 8 & 255);
			chunk[loc + 2] = (byte)(ind & 255);
		}
	}

	/**
	 * Drops the first cnt entries. The count byte is lowered first, so the slot copy moves only
	 * the remaining slots. The plen bytes of data from spos then go to 97, and every slot offset
	 * moves down by spos - 97.
	 */
	private void removeChunkPrefix(final byte[] chunk, final int cnt, final int spos, final int plen) {
		chunk[0] -= cnt;
		System.arraycopy(chunk, cnt * 3 + 1, chunk, 1, (chunk[0] & 255) * 3);
		System.arraycopy(chunk, spos, chunk, 97, plen);
		shiftOffsets(chunk, 1, 97 - spos);
	}
	
	/**
	 * Removes the entries from (sc, sidx) through (tc, tidx) inclusive, lowers count and returns
	 * how many were removed. A chunk emptied completely is dropped by moving later chunk
	 * references down and lowering lastChunk.
	 */
	private int removeRange(int sc, final int sidx, int tc, final int tidx) {
		if (sc == tc) {
			final int next = tidx + 1;
			final byte[] chunk = chunks[sc];
			final int cnt;
			// The whole chunk goes, so the chunk array closes over it.
			if (sidx == 0 && next == (chunk[0] & 255)) {
				cnt = chunk[0] & 255;
				System.arraycopy(chunks, tc + 1, chunks, sc, lastChunk - tc);
				lastChunk--;
			} else {
				// Partial removal: later data moves down to the start of sidx, the remaining slots
				// shift by the removed byte length and then move down by next - sidx places.
				// Example: sidx 2 and tidx 4 in a chunk of 10 remove 3 entries, and entries 5..9
				// become 2..6.
				cnt = next - sidx;
				final int pos1 = chunkOffset(chunk, sidx), pos2 = chunkOffset(chunk, next);
				System.arraycopy(chunk, pos2, chunk, pos1, chunkOffset(chunk, chunk[0] & 255) - pos2);
				shiftOffsets(chunk, next, pos1 - pos2);
				System.arraycopy(chunk, next * 3 + 1, chunk, sidx * 3 + 1, ((chunk[0] & 255) - next) * 3);
				chunk[0] -= cnt;
			}
			count -= cnt;
			return cnt;
		} else {
			int cnt;
			// The first chunk keeps its entries before sidx by lowering its count; with sidx 0 it
			// is dropped along with the middle chunks.
			if (sidx > 0) {
				final byte[] chunk = chunks[sc];
				cnt = (chunk[0] & 255) - sidx;
				chunk[0] = (byte)sidx;
				sc++;
			} else
				cnt = 0;
			// The last chunk loses its prefix through tidx, unless tidx is its final entry; then
			// tc moves past it so it is dropped as well.
			if (tidx < (chunks[tc][0] & 255) - 1) {
				final int next = tidx + 1;
				final byte[] chunk = chunks[tc];
				cnt += next;
				final int cctl = chunkOffset(chunk, next);
				System.arraycopy(chunk, cctl, chunk, 97, chunkOffset(chunk, chunk[0] & 255) - cctl);
				shiftOffsets(chunk, next, 97 - cctl);
				System.arraycopy(chunk, next * 3 + 1, chunk, 1, ((chunk[0] & 255) - next) * 3);
				chunk[0] -= next;
			} else
				tc++;
			// Chunks sc to tc - 1 are now fully removed; their counts are added to cnt before the
			// array closes over them.
			if (sc < tc) {
				for (int i = sc; i < tc; i++)
					cnt += chunks[i][0] & 255;
				System.arraycopy(chunks, tc, chunks, sc, lastChunk - tc + 1);
				lastChunk -= (tc - sc);
			}
			count -= cnt;
			return cnt;
		}
	}
	
	/**
	 * Finds key n in chunks chunkStart to chunkEnd, where lo and hi bound n's 32-aligned range,
	 * and returns the packed index or -(insertion index) - 1. Chunks cover different ranges in
	 * ascending order, so chunk c starts at key 32c or above. That lets lo / 32 cap the upper
	 * chunk bound, and a chunk whose range lies d ranges away from lo narrows the other bound by d
	 * chunks.
	 */
	private int searchChunks(final int n, final int lo, final int hi, final int chunkStart, final int chunkEnd) {
		int max = Math.min(chunkEnd, lo >> 5);
		int min = Math.min(chunkStart, max);
		while (true) {
			final int mid = min + max >> 1;
			final byte[] midChunk = chunks[mid];
			final int start = ChunkCursor.readKey(midChunk, 97);
			if (start == n) return mid << 5;
			// The chunk starts past n's range, so n lies in an earlier chunk; once min is reached,
			// n would go at this chunk's start.
			if (start >= hi) {
				if (min == mid) return -(mid << 5) - 1;
				max = mid - 1;
				min = Math.max(min, mid - (alignToChunk(start) - lo >> 5));
				continue;
			}
			// This chunk holds n's range. n is searched in positions 1 up to n - start, since each
			// position raises the key by at least one; a single-entry chunk gives insertion after
			// position 0.
			if (start >= lo) {
				if (start > n) return -(mid << 5) - 1;
				if ((midChunk[0] & 255) < 2) return -(mid << 5) - 2;
				final int idxw = binarySearchChunk(n, midChunk, 1, Math.min(n - start, (midChunk[0] & 255) - 1));
				final int base = mid << 5;
				if (idxw < 0)
					return -base + idxw;
				else
					return base + idxw;
			}
			// The chunk lies below n's range; if it is the last candidate, n goes at the start of
			// the following chunk.
			if (max == mid) return -((mid + 1) << 5) - 1;
			min = mid + 1;
			max = Math.min(max, mid - (alignToChunk(start) - lo >> 5));
		}
	}
	
	/**
	 * Binary search over positions from..to of one chunk that also narrows the bounds by key
	 * distance. Keys rise with position, so a key tmp at guess puts n no more than n - tmp
	 * positions away. A miss returns -(insertion position) - 1. Example: tmp 40 at guess 3 and n
	 * 43 limit the search to positions 4 to 6.
	 */
	private int binarySearchChunk(final int index, final byte[] chunk, int from, int to) {
		while (true) {
			final int guess = from + to >> 1, tmp = ChunkCursor.readKey(chunk, chunkOffset(chunk, guess));
			if (tmp == index) return guess;
			else if (tmp < index) {
				if (guess == to) return -guess - 2;
				from = guess + 1;
				to = Math.min(guess + (index - tmp), to);
			} else {
				if (from == guess) return -guess - 1;
				from = Math.max(guess + (index - tmp), from);
				to = guess - 1;
			}
		}
	}
	
	/**
	 * Opens a new chunk at cindex holding a copy of the cursor's record bytes. Later chunk
	 * references move up one, and a full array grows by arrayCapacity() slots. The entry's slot
	 * end is set padding bytes past its data, and the buffer adds initialChunkSize bytes, which
	 * count the 97-byte header.
	 */
	private void insertChunk(final int cindex, final ChunkCursor cc) {
		lastChunk++; count++;
		if (lastChunk < chunks.length)
			System.arraycopy(chunks, cindex, chunks, cindex + 1, lastChunk - cindex);
		else {
			final byte[][] chunks = new byte[lastChunk + arrayCapacity()][];
			System.arraycopy(this.chunks, 0, chunks, 0, cindex);
			System.arraycopy(this.chunks, cindex, chunks, cindex + 1, lastChunk - cindex);
			this.chunks = chunks;
		}
		final int size = cc.endOffset() - cc.startOffset();
		final byte[] chunk_ = new byte[size + padding + initialChunkSize];
		chunks[cindex] = chunk_;
		chunk_[0] = 1;
		writeChunkOffset(chunk_, 1, size + 97 + padding);
		System.arraycopy(cc.buffer(), cc.startOffset(), chunk_, 97, size);
	}
	
	/**
	 * Stores off as the end offset of entry index - 1, that is the start of entry index, as a
	 * 24-bit big-endian value relative to 97; index must be at least 1.
	 */
	private static void writeChunkOffset(final byte[] chunk, final int index, final int off) {
		final int val = off - 97, pos = (index - 1) * 3;
		chunk[pos + 1] = (byte)(val >> 16);
		chunk[pos + 2] = (byte)(val >> 8 & 255);
		chunk[pos + 3] = (byte)(val & 255);
	}
	
	/**
	 * Like insertChunk, but writes the CellValue through ChunkCursor.writeValue. The entry ends
	 * exactly valsize bytes after 97, so it starts with no padding slack.
	 */
	private void insertChunkWith(final int chunkTo, final CellValue val, final int valsize) {
		lastChunk++;
		if (lastChunk < chunks.length)
			System.arraycopy(chunks, chunkTo, chunks, chunkTo + 1, lastChunk - chunkTo);
		else {
			final byte[][] chunks = new byte[lastChunk + arrayCapacity()][];
			System.arraycopy(this.chunks, 0, chunks, 0, chunkTo);
			System.arraycopy(this.chunks, chunkTo, chunks, chunkTo + 1, lastChunk - chunkTo);
			this.chunks = chunks;
		}
		final byte[] chunk = new byte[initialChunkSize + valsize];
		chunks[chunkTo] = chunk;
		chunk[0] = 1;
		count++;
		
		final int pos = valsize + 97;
		writeChunkOffset(chunk, 1, pos);
		ChunkCursor.writeValue(chunk, 97, pos, val);
	}

	/**
	 * Looks for key n starting at the hint index from, which is clamped to an existing entry. The
	 * key found there decides the direction. Inside n's range, the hint's chunk is binary
	 * searched, bounded by key distance; outside it, searchChunks runs over only the earlier or
	 * only the later chunks. An empty list or a negative n gives -1.
	 */
	@Override
	public int indexOf(final int n, int from) {
		if (lastChunk < 0) return -1;
		if (n < 0) return -1;
		if (from < 0) from = 0;
		byte[] chunk;
		int fpos, fc = from >> 5;
		if (fc > lastChunk) {
			chunk = chunks[fc = lastChunk];
			fpos = (chunk[0] & 255) - 1;
			from = fc << 5 | fpos;
		} else {
			chunk = chunks[fc];
			fpos = from & 31;
			if (fpos >= (chunk[0] & 255)) {
				fpos = (chunk[0] & 255) - 1;
				from = fc << 5 | fpos;
			}
		}
		final int fval = ChunkCursor.readKey(chunk, chunkOffset(chunk, fpos));
		if (fval == n) return from;
		final int ls = alignToChunk(n), le = ls + 32;
		final int tpos;
		if (fval > n) {
			// The hint's key lies past n's range, so n can only sit in an earlier chunk.
			if (fval >= le) {
				if (fc < 1) return -1;
				else
					return searchChunks(n, ls, le, 0, fc - 1);
			}
			if (fpos == 0)
				return -(fc << 5) - 1;
			tpos = binarySearchChunk(n, chunk, Math.max(fpos + (n - fval), 0), fpos - 1);
		} else {
			// The hint's key lies below n's range, so only later chunks can hold n; past the last
			// chunk, n would open a new chunk.
			if (fval < ls) {
				if (fc == lastChunk)
					return -((lastChunk + 1) << 5) - 1;
				return searchChunks(n, ls, le, fc + 1, lastChunk);
			}
			// -(fc << 5) - fpos - 2 encodes insertion at position fpos + 1, right after the hint.
			if (fpos == (chunk[0] & 255) - 1) {
				return -(fc << 5) - fpos - 2;
			}
			tpos = binarySearchChunk(n, chunk, fpos + 1, Math.min(fpos + (n - fval), (chunk[0] & 255) - 1));
		}
		if (tpos >= 0)
			return tpos + (fc << 5);
		return -(fc << 5) + tpos;
	}
	
	/**
	 * Turns an ordinal n (0-based over all entries) into a packed index by adding up chunk counts.
	 * With chunks of 20 and 15 entries, n = 25 gives chunk 1, position 5, which is 37. Past the
	 * end, it returns minus the last chunk's packed end.
	 */
	@Override
	public int positionOf(final int n) {
		if (lastChunk < 0) return -1;
		if (n == 0) return 0;
		int count = 0, clen = 0;
		for (int i = 0; i <= lastChunk; i++) {
			clen = chunks[i][0] & 255;
			if (clen + count > n)
				return (i << 5) + n - count;
			else
				count += clen;
		}
		return -(lastChunk << 5) - (chunks[lastChunk][0] & 255);
	}
	
	/**
	 * Searches key n between the packed indexes from and to, where a negative bound means
	 * unbounded. A positive from is checked first: its key may settle the result at once or limit
	 * the search to its own chunk. The to side is checked the same way before searchChunks takes
	 * the remaining chunk span. The result is a packed index or -(insertion index) - 1.
	 */
	@Override
	public int searchIndex(final int n, int from, final int to) {
		if (lastChunk < 0) return -1;
		final int ns = alignToChunk(n), ne = ns + 32;
		int found, base;
		if (from < 0) {
			from = 0;
			if (to < 0)
				return searchChunks(n, ns, ne, 0, lastChunk);
		} else if (from > 0) {
			int fc = from >> 5;
			// -(lastChunk << 5) - 32 - 1 encodes insertion at the start of the chunk after the
			// last one.
			if (fc > lastChunk) return -(lastChunk << 5) - 32 - 1;
			int fpos = from & 31;
			byte[] chunk = chunks[fc];
			// from points past its chunk's entries. If that chunk already reaches n's range, the
			// insertion goes at its end; otherwise the search resumes at the next chunk's first
			// entry.
			if (fpos >= (chunk[0] & 255)) {
				if (ChunkCursor.readKey(chunk, 97) >= ns)
					return -(fc << 5) - (chunk[0] & 255) - 1;
				fc++;
				if (fc > lastChunk)
					return -(lastChunk << 5) - 32 - 1;
				from = fc << 5;
				chunk = chunks[fc];
				fpos = 0;
			}
			final int fval = ChunkCursor.readKey(chunk, chunkOffset(chunk, fpos));
			if (fval == n) return from;
			if (fval > n) return -from - 1;
			if (fval >= ns) {
				if (fpos == (chunk[0] & 255) - 1)
					return -from - 2;
				found = binarySearchChunk(n, chunk, fpos + 1, Math.min(fpos + (n - fval), (chunk[0] & 255) - 1));
				base = fc << 5;
				if (found < 0)
					return -base + found;
				return base + found;
			}
			// from now on holds the chunk to continue the search with
			from = fc + 1;
			if (from > lastChunk) return -(from << 5) - 1;
		}
		if (to < 0)
			return searchChunks(n, ns, ne, from, lastChunk);
		final int tc = to >> 5;
		if (tc > lastChunk)
			return searchChunks(n, ns, ne, from, lastChunk);
		final byte[] chunk = chunks[tc];
		int tpos = to & 31;
		// to sits at or next to its chunk's last entry, so the whole chunk tc is left to
		// searchChunks.
		if (tpos >= (chunk[0] & 255) - 1)
			return searchChunks(n, ns, ne, from, tc);
		final int tval = ChunkCursor.readKey(chunk, chunkOffset(chunk, tpos));
		if (n == tval) return to;
		// -to - 2 encodes insertion right after to.
		if (n > tval) return -to - 2;
		// to's key lies past n's range, so only chunks before tc remain; if none are left,
		// insertion goes at the start of chunk from.
		if (tval >= ne) {
			final int prev = tc - 1;
			if (prev < from) return -(from << 5) - 1;
			return searchChunks(n, ns, ne, from, prev);
		}
		if (tpos == 0) return -to - 1;
		final int low = Math.max(0, tpos + (n - tval));
		tpos--;
		found = binarySearchChunk(n, chunk, low, tpos);
		base = tc << 5;
		if (found >= 0)
			return base + found;
		return -base + found;
	}

	/**
	 * Inserts val before the entry at index, or after the last entry when index is negative, and
	 * returns the new entry's packed index. A key beyond the last chunk's range, or below the
	 * range of the chunk at a position-0 index, gets a chunk of its own. Otherwise writeToChunk
	 * makes room and the slot table is shifted to hold the new end offset. Example: index 70
	 * inserts at position 6 of chunk 2.
	 */
	@Override
	public int insertAt(int index, final CellValue val, final int indexes) {
		writer.prepare(val, indexes);
		if (lastChunk < 0) {
			writer.fits(-1);
			insertChunkWith(0, val, writer.required());
			return 0;
		}
		final int cindex;
		int chunkOffs;
		if (index < 0) {
			if (val.key >= alignToChunk(ChunkCursor.readKey(chunks[lastChunk], 97)) + 32) { //insert at new chunk at end
				writer.fits(-1);
				insertChunkWith(lastChunk + 1, val, writer.required());
				// insertChunkWith has already raised lastChunk, so this is the new chunk's first
				// index.
				return lastChunk << 5;
			}
			//insert at end
			cindex = lastChunk;
			chunkOffs = chunks[cindex][0] & 255;
			index = cindex << 5 | chunkOffs;
		} else {
			cindex = index >> 5;
			if (cindex > lastChunk) { //insert at new chunk at end
				writer.fits(-1);
				insertChunkWith(lastChunk + 1, val, writer.required());
				return lastChunk << 5;
			}
			chunkOffs = index & 31;
			if (chunkOffs == 0 && val.key < alignToChunk(ChunkCursor.readKey(chunks[cindex], 97))) { //new chunk at index
				writer.fits(-1);
				insertChunkWith(cindex, val, writer.required());
				return index;
			}
		}
		//insert into existing chunk
		final int pos = writeToChunk(cindex, chunkOffs, writer, -1, -1, -1, -1, -1);
		final byte[] chunk = chunks[cindex];
		// Slots from chunkOffs on move up one place. The slot before the new entry gets its start,
		// pos, and its own slot gets its end, pos + required.
		final int boff = 1 + chunkOffs * 3;
		if (chunkOffs < (chunk[0] & 255))
			System.arraycopy(chunk, boff, chunk, boff + 3, ((chunk[0] & 255) - chunkOffs) * 3);
		chunk[0]++;
		count++;
		if (chunkOffs > 0) writeChunkOffset(chunk, chunkOffs, pos);
		chunkOffs++;
		writeChunkOffset(chunk, chunkOffs, writer.required() + pos);
		writer.write(chunk, pos);
		return index;
	}
	
	/**
	 * Uses the same placement rules as insertAt for a ChunkCursor source and copies the cursor's
	 * raw record bytes. adder is set for valsize bytes before writeToChunk asks it for space. Any
	 * other data goes to the base class.
	 */
	@Override
	public int insertFrom(int index, final ColumnData data, final boolean clear) {
		if (data instanceof ChunkCursor) {
			final ChunkCursor cc = (ChunkCursor)data;
			if (lastChunk < 0) {
				insertChunk(0, cc);
				return 0;
			}
			final int cindex, chunkOffs;
			if (index < 0) {
				if (cc.key() >= alignToChunk(ChunkCursor.readKey(chunks[lastChunk], 97)) + 32) { //insert at new chunk at end
					insertChunk(lastChunk + 1, cc);
					return lastChunk << 5;
				}
				//insert at end
				cindex = lastChunk;
				chunkOffs = chunks[cindex][0] & 255;
				index = cindex << 5 | chunkOffs;
			} else {
				cindex = index >> 5;
				if (cindex > lastChunk) { //insert at new chunk at end
					insertChunk(lastChunk + 1, cc);
					return lastChunk << 5;
				}
				chunkOffs = index & 31;
				if (chunkOffs == 0 && cc.key() < alignToChunk(ChunkCursor.readKey(chunks[cindex], 97))) { //new chunk at index
					insertChunk(cindex, cc);
					return index;
				}
			}
			//insert into existing chunk
			final int valsize = cc.endOffset() - cc.startOffset();
			adder.reserve(-valsize, 1);
			final int pos = writeToChunk(cindex, chunkOffs, adder, -1, -1, -1, -1, -1);
			final byte[] chunk = chunks[cindex];
			final int boff = 1 + chunkOffs * 3;
			System.arraycopy(chunk, boff, chunk, boff + 3, ((chunk[0] & 255) - chunkOffs) * 3);
			chunk[0]++;
			count++;
			if (chunkOffs > 0) writeChunkOffset(chunk, chunkOffs, pos);
			writeChunkOffset(chunk, chunkOffs + 1, adder.required() + pos);
			System.arraycopy(cc.buffer(), cc.startOffset(), chunk, pos, valsize);
			return index;
		}
		return super.insertFrom(index, data, clear);
	}
	
	/**
	 * Makes value more bytes of room for entry index. Its data starts at chunkOffs, its used bytes
	 * end at spos and its slot ends at epos. A negative value asks for exactly -value bytes; a
	 * positive one may get up to padding more through clampSize. For the chunk's last entry only
	 * its slot end moves. Otherwise slack is taken from the previous entry, the next entry, both
	 * together, the chunk's tail, and finally a larger buffer.
	 */
	@Override
	int insertInternal(final int index, final int chunkOffs, final int spos, final int epos, int value) {
		final boolean sub;
		if (value < 0) {
			value = -value;
			sub = true;
		} else
			sub = false;
		final int cindex = index >> 5;
		final byte[] chunk = chunks[cindex];
		final int coff = index & 0x1F;
		// Last entry: only its slot end moves. A buffer whose tail is too short is replaced by one
		// sized for the growth plus capacityFor's estimate.
		if (coff == (chunk[0] & 255) - 1) { //append to end
			byte[] target;
			if (chunk.length - epos < value) {
				target = new byte[epos + value + capacityFor(chunk[0] & 255, spos)];
				System.arraycopy(chunk, 0, target, 0, spos);
				chunks[cindex] = target;
			} else
				target = chunk;
			final int grow = sub ? value : clampSize(target.length - epos, value);
			writeChunkOffset(target, target[0] & 255, epos + grow);
			return index;
		}
		int prevEnd = 97;
		if (coff > 0) {
			prevEnd = ChunkCursor.dataEnd(chunk, chunkOffset(chunk, coff - 1), chunkOffs);
			final int gap = chunkOffs - prevEnd;
			// Example: the previous data ends at 150, this entry starts at 160, value is 6 and
			// padding is 2. The gap of 10 lets the entry move back to 152, and its start offset is
			// rewritten.
			if (gap >= value) { //move forward
				final int nstart = chunkOffs - (sub ? value : clampSize(gap, value));
				System.arraycopy(chunk, chunkOffs, chunk, nstart, spos - chunkOffs);
				writeChunkOffset(chunk, coff, nstart);
				return index;
			}
		}
		int nextEnd = chunkOffset(chunk, coff + 2);
		int nextUsed = ChunkCursor.dataEnd(chunk, epos, nextEnd);
		final int gap = nextEnd - nextUsed;
		// The next entry's slack is used: its used bytes move up, its start (this entry's end) is
		// rewritten, and the bytes it left behind are cleared.
		if (gap >= value) { //move back
			if (!sub)
				value = clampSize(gap, value);
			final int nend = epos + value;
			System.arraycopy(chunk, epos, chunk, nend, nextUsed - epos);
			ChunkCursor.clear(chunk, nextUsed + value, nextEnd);
			writeChunkOffset(chunk, coff + 1, nend);
			return index;
		}
		final int before = chunkOffs - prevEnd;
		// Both slacks together: this entry moves back to prevEnd, and the next one moves up by the
		// remainder.
		if (before + nextEnd - nextUsed >= value) { //move forward and back
			System.arraycopy(chunk, chunkOffs, chunk, prevEnd, spos - chunkOffs);
			final int rest = value - before;
			final int nend = epos + rest;
			System.arraycopy(chunk, epos, chunk, nend, nextUsed - epos);
			ChunkCursor.clear(chunk, nextUsed + rest, nextEnd);
			writeChunkOffset(chunk, coff + 1, nend);
			writeChunkOffset(chunk, coff, prevEnd);
			return index;
		}
		// With more entries after the next one, nextEnd and nextUsed switch to the chunk's last
		// entry so that the tail space is measured.
		if (coff < (chunk[0] & 255) - 2) {
			nextEnd = chunkOffset(chunk, chunk[0] & 255);
			nextUsed = ChunkCursor.dataEnd(chunk, chunkOffset(chunk, (chunk[0] & 255) - 1), nextEnd);
		}
		// The tail is too short: a new buffer takes the data with value bytes (plus padding for
		// positive requests) inserted after epos, and the slots from this entry's end on shift by
		// value.
		if (chunk.length - nextUsed < value) {
			if (!sub) value += padding;
			final int size = nextEnd + value;
			final byte[] target = new byte[capacityFor(chunk[0] & 255, nextUsed) + size];
			System.arraycopy(chunk, 0, target, 0, spos);
			System.arraycopy(chunk, epos, target, epos + value, nextUsed - epos);
			chunks[cindex] = target;
			ChunkCursor.clear(target, nextUsed + value, Math.min(size, target.length));
			shiftOffsets(target, coff + 1, value);
			return index;
		}
		// The tail has room, so the data after epos moves up in place. The slack past the last
		// slot end is used when it is enough, and otherwise the space past the last used byte.
		if (!sub) value = clampSize(chunk.length - nextEnd >= value ? chunk.length - nextEnd : chunk.length - nextUsed, value);
		System.arraycopy(chunk, epos, chunk, epos + value, nextUsed - epos);
		ChunkCursor.clear(chunk, nextUsed + value, Math.min(nextEnd + value, chunk.length));
		shiftOffsets(chunk, coff + 1, value);
		return index;
	}

	/**
	 * Cuts entry index back to its used end plus spare bytes, where used is the offset at which
	 * its data ends and end is its current slot end; a negative spare means padding. For the
	 * chunk's last entry only the slot end changes. With trim, the buffer is cut too when the
	 * chunk is full or the key equals cindex * 32 + 31 (95 for chunk 2). Otherwise later data
	 * moves down: with trim only the next entry's used bytes, giving it the freed space; without
	 * it, all later data and their offsets.
	 */
	@Override
	int shrinkEntry(final int index, final int start, final int used, final int end, int spare, final boolean trim) {
		if (spare < 0) spare = padding;
		final int cindex = index >> 5;
		final int next = (index & 0x1F) + 1;
		// When the entry starts a chunk, trim also cuts the previous chunk's buffer to its last
		// entry's end plus spare.
		if (trim && next == 1 && cindex > 0) {
			// first entry of a chunk: cut the previous chunk down as well
			final int prev = cindex - 1;
			final byte[] prevChunk = chunks[prev];
			final int prevEnd = chunkOffset(prevChunk, prevChunk[0] & 255);
			final int size = prevEnd + spare;
			if (prevChunk.length > size) {
				final byte[] target = new byte[size];
				System.arraycopy(prevChunk, 0, target, 0, prevEnd);
				chunks[prev] = target;
			}
		}
		final byte[] chunk = chunks[cindex];
		if (next == (chunk[0] & 255)) {
			final int size = spare + used;
			writeChunkOffset(chunk, next, size);
			if (trim && chunk.length > size && ((chunk[0] & 255) == 32 || (cindex << 5) + 32 - 1 == ChunkCursor.readKey(chunk, start))) {
				final byte[] target = new byte[size];
				System.arraycopy(chunk, 0, target, 0, used);
				chunks[cindex] = target;
			}
		} else if (trim) {
			final int nextUsed = ChunkCursor.dataEnd(chunk, end, chunkOffset(chunk, next + 1));
			final int nstart = used + spare;
			System.arraycopy(chunk, end, chunk, nstart, nextUsed - end);
			writeChunkOffset(chunk, next, nstart);
			chunk[nextUsed + used + spare - end] = 0;
		} else {
			final int nstart = used + spare;
			System.arraycopy(chunk, end, chunk, nstart, chunkOffset(chunk, chunk[0] & 255) - end);
			shiftOffsets(chunk, next, nstart - end);
		}
		return index;
	}

	/**
	 * Returns the packed index next to index: the one before it with desc, otherwise the one after
	 * it. A negative index gives the last entry (desc) or 0. Desc from 0 gives -1, and ascending
	 * past the end gives minus the last chunk's packed end. Example: desc from 64, with 20 entries
	 * in chunk 1, gives 51.
	 */
	@Override
	public int iteratorAt(int index, final boolean desc) {
		if (lastChunk < 0)
			return -1;
		if (desc) {
			if (index < 0)
				return (lastChunk << 5) | ((chunks[lastChunk][0] & 255) - 1);
			else if (index > 0) {
				if (index >> 5 > lastChunk)
					return (lastChunk << 5) | (chunks[lastChunk][0] & 255) - 1;
				else {
					if ((index & 31) == 0) {
						index >>= 5;
						return (--index << 5) | (chunks[index][0] & 255) - 1;
					} else
						return index - 1;
				}
			}
			return -1;
		} else if (index < 0)
			return 0;
		else {
			final int ic = index >> 5, io = index & 31;
			if (io < (chunks[ic][0] & 255) - 1)
				return index + 1;
			else if (ic < lastChunk)
				return (ic + 1) << 5;
			else
				return -((lastChunk << 5) | (chunks[lastChunk][0] & 255));
		}
	}

	/**
	 * Searches for key index over all chunks, using its aligned 32-range as lo and hi.
	 */
	@Override
	public int indexOfFirst(final int index) {
		if (lastChunk < 0) return -1;
		final int start = alignToChunk(index);
		return searchChunks(index, start, start + 32, 0, lastChunk);
	}
	
	@Override
	public int lookup(final int val, int index) {
		return indexOf(val, index);
	}
	
	@Override
	public CellValue getInto(final int index, final CellValue into, final int flags) {
		final byte[] chunk = chunks[index >> 5];
		ChunkCursor.readInto(chunk, chunkOffset(chunk, index & 0x1F), into, flags);
		return into;
	}

	/**
	 * Walks every entry upward from index 0 to the last entry, with -1 for both key bounds; an
	 * empty list passes endIndex -1, so the walk ends at once.
	 */
	@Override
	public IntCursor iterator() {
		return new DescendingIterator(this, -1, 0, -1, lastChunk < 0 ? -1 : ((chunks[lastChunk][0] & 255) - 1) | lastChunk << 5);
	}

	/**
	 * Inverse of positionOf: the position within the chunk plus the counts of all earlier chunks.
	 * When chunk 0 holds 20 entries, 37 gives 5 + 20 = 25.
	 */
	@Override
	public int sumBefore(final int index) {
		int count = index & 31;
		for (int i = (index >> 5) - 1; i > -1; i--)
			count += chunks[i][0] & 255;
		return count;
	}

	/**
	 * Removes the entries from start through end inclusive through removeRange and returns how
	 * many were removed. A negative start means the first entry and a negative end the last;
	 * reversed bounds remove nothing.
	 */
	@Override
	public int countRange(int start, int end) {
		if (lastChunk < 0) return 0;
		final int cs, cs1, ce, ce1;
		if (start < 0) {
			cs1 = 0;
			cs = 0;
		} else {
			cs1 = start & 31;
			cs = start >> 5;
		}
		if (end < 0) {
			ce1 = (chunks[ce = lastChunk][0] & 255) - 1;
		} else {
			ce1 = end & 31;
			ce = end >> 5;
		}
		if (cs > ce || cs == ce && cs1 > ce1) return 0;
		return removeRange(cs, cs1, ce, ce1);
	}
	
	/**
	 * Removes size entries starting at start when size is zero or more, or -size entries ending at
	 * start inclusive when size is negative. A negative start means the first entry or the last
	 * entry respectively. Chunk counts are walked to find the far end before a single removeRange
	 * call. Example: start 68 (chunk 2, position 4) and size -3 remove positions 2 to 4.
	 */
	@Override
	public void trimRange(final int start, final int size) {
		if (size >= 0) {
			int cs, chunkStart;
			if (start < 0) {
				cs = 0;
				chunkStart = 0;
			} else {
				cs = start >> 5;
				chunkStart = start & 31;
			}
			if ((chunks[cs][0] & 255) - chunkStart >= size) {
				removeRange(cs, chunkStart, cs, size + chunkStart - 1);
			} else {
				int left = size - ((chunks[cs][0] & 255) - chunkStart);
				for (int i = cs + 1; i <= lastChunk; i++) {
					if ((chunks[i][0] & 255) >= left) {
						// Decrementing turns the remaining count into the last position to remove
						// in chunk i.
						left--;
						removeRange(cs, chunkStart, i, left);
						return;
					}
					left -= chunks[i][0] & 255;
				}
				removeRange(cs, chunkStart, lastChunk, (chunks[lastChunk][0] & 255) - 1);
			}
		} else {
			int ce, chunkEnd;
			final int size_ = -size;
			if (start < 0) {
				ce = lastChunk;
				chunkEnd = chunks[ce][0] & 255;
			} else {
				ce = start >> 5;
				chunkEnd = (start & 31) + 1;
			}
			if (chunkEnd >= size_)
				removeRange(ce, chunkEnd - size_, ce, --chunkEnd);
			else {
				int left = size_ - chunkEnd;
				chunkEnd--;
				for (int i = ce - 1; i > -1; i--) {
					if ((chunks[i][0] & 255) >= left) {
						removeRange(i, (chunks[i][0] & 255) - left, ce, chunkEnd);
						return;
					}
					left -= chunks[i][0] & 255;
				}
				removeRange(0, 0, ce, chunkEnd);
			}
		}
	}

	/**
	 * Returns the live chunk buffer; the reference goes stale whenever that chunk is reallocated.
	 */
	@Override
	byte[] chunkBytes(final int index) {
		return chunks[index >> 5];
	}

	@Override
	int chunkStart(final int index) {
		return chunkOffset(chunks[index >> 5], index & 0x1F);
	}
	
	/** Shifts the keys from index start on by size and moves entries between chunks so each chunk keeps one key range of 32. */
	@Override
	public void deleteRange(final int start, final int size) {
		if (size == 0) return;
		int from = start >> 5, chunkStart = start & 31;
		final int lc = lastChunk;
		if (from > lc) return;
		byte[] chunkFrom;
		int offset, carryPos, carryCount, carryLength, limit, extra;
		// Negative size: keys move down, so entries of later chunks may now fall into an earlier
		// chunk's range and are pulled forward.
		if (size <= 0) {
			// When start is a chunk's first entry, that chunk's shifted first key may land inside
			// the previous chunk's range, and then the work starts at the previous chunk's end.
			// Example: previous chunk from 64, this one from 100, size -10: 90 is below 96, so the
			// two join.
			if (chunkStart == 0 && from > 0) {
				final byte[] prev = chunks[from - 1];
				final int tsize = ChunkCursor.readKey(chunks[from], 97) + size;
				if (alignToChunk(ChunkCursor.readKey(prev, 97)) + 32 > tsize) {
					from--;
					chunkStart = prev[0] & 255;
				}
			}
			// Only the last chunk is involved. Entries with keys at or above bound are still at or
			// past the range end after shifting, so they are split into a new last chunk before
			// the keys from chunkStart are shifted.
			if (from == lc) {
				final byte[] chunk = chunks[from];
				final int first = ChunkCursor.readKey(chunk, 97);
				final int bound = alignToChunk(chunkStart == 0 ? first + size : first) + 32 - size;
				final int csize = chunk[0] & 255;
				int pos = chunkStart + 1;
				int cid = 0;
				for (; pos < csize; pos++) {
					cid = chunkOffset(chunk, pos);
					if (ChunkCursor.readKey(chunk, cid) >= bound) break;
				}
				if (pos < csize) { //split the tail off into a new last chunk
					lastChunk++;
					if (lastChunk == chunks.length) {
						final byte[][] chunks = new byte[arrayCapacity() + from][];
						System.arraycopy(this.chunks, 0, chunks, 0, from + 1);
						this.chunks = chunks;
					}
					// The copy is cut to the used bytes; removeChunkPrefix drops its first pos
					// entries, and the original keeps only those pos entries.
					final byte[] nchunk = new byte[chunkOffset(chunk, csize)];
					System.arraycopy(chunk, 0, nchunk, 0, nchunk.length);
					chunks[lastChunk] = nchunk;
					removeChunkPrefix(nchunk, pos, cid, nchunk.length - cid);
					shiftKeys(lastChunk, 0, size);
					chunk[0] = (byte)pos;
				}
				shiftKeys(from, chunkStart, size);
				return;
			}
			// With a multiple of 32, ranges move as whole ranges. Only the next chunk can join
			// chunk from, when its shifted first key falls below from's range end; later chunks
			// just have their keys shifted.
			if ((size % 32) == 0) { //merge the next chunk into this one if its keys fall into this chunk's range
				chunkFrom = chunks[from];
				int next = from + 1;
				final byte[] chunkTo = chunks[next];
				final int firstKey = ChunkCursor.readKey(chunkFrom, 97);
				if (alignToChunk(chunkStart == 0 ? firstKey + size : firstKey) + 32 > ChunkCursor.readKey(chunkTo, 97) + size) {
					final int fsize = chunkOffset(chunkFrom, chunkFrom[0] & 255);
					final int length = chunkOffset(chunkTo, chunkTo[0] & 255);
					// The joined chunk grows only when from's free tail can't hold the next
					// chunk's used bytes; the appended slots are rebased by from's data length.
					if (chunkFrom.length - fsize < length) {
						final byte[] nchunk = new byte[fsize + length - 97];
						System.arraycopy(chunkFrom, 0, nchunk, 0, fsize);
						chunks[from] = nchunk;
						chunkFrom = nchunk;
					}
					System.arraycopy(chunkTo, 1, chunkFrom, 3 * (chunkFrom[0] & 255) + 1, 3 * (chunkTo[0] & 255));
					System.arraycopy(chunkTo, 97, chunkFrom, fsize, length - 97);
					chunkFrom[0] = (byte)((chunkFrom[0] & 255) + (chunkTo[0] & 255));
					shiftOffsets(chunkFrom, (chunkFrom[0] & 255) - (chunkTo[0] & 255) + 1, fsize - 97);
					lastChunk--;
					if (lastChunk > from)
						System.arraycopy(chunks, from + 2, chunks, next, lastChunk - from);
					chunks[lastChunk + 1] = null;
				}
				shiftKeys(from, chunkStart, size);
				for (; next <= lastChunk; next++)
					shiftKeys(next, 0, size);
				return;
			}
			// General case: bound is the lowest old key that lands beyond base's range after
			// shifting. Entries of following chunks below bound are appended to base, chunk by
			// chunk, until a chunk gives none or keeps some. What that chunk keeps becomes the
			// carry for the loop below.
			byte[] base = chunks[from];
			final int first = ChunkCursor.readKey(base, 97);
			int bound = alignToChunk(chunkStart == 0 ? first + size : first) + 32 - size;
			offset = 0;
			while (true) {
				final int next = from + 1;
				chunkFrom = chunks[next];
				final int ncount = chunkFrom[0] & 255;
				for (carryPos = 0; carryPos < ncount; carryPos++) {
					offset = chunkOffset(chunkFrom, carryPos);
					if (ChunkCursor.readKey(chunkFrom, offset) >= bound) break;
				}
				// Nothing moves into base. Its entries at or above bound are carried on from a copy.
				// Without them, limit becomes the next chunk's first key, so the carry loop
				// regroups that chunk in place by its own ranges.
				if (carryPos <= 0) {
					final int bcount = base[0] & 255;
					for (carryPos = chunkStart; carryPos < bcount; carryPos++)
						if (ChunkCursor.readKey(base, chunkOffset(base, carryPos)) >= bound) break;
					offset = chunkOffset(base, carryPos);
					carryLength = chunkOffset(base, bcount) - offset;
					carryCount = bcount - carryPos;
					if (carryCount > 0) {
						chunkFrom = new byte[chunkOffset(base, bcount)];
						System.arraycopy(base, 0, chunkFrom, 0, chunkFrom.length);
						base[0] = (byte)carryPos;
					} else
						bound = ChunkCursor.readKey(chunkFrom, 97) - 32;
					shiftKeys(from, chunkStart, size);
					break;
				}
				// Entries before carryPos move into base; carryCount and carryLength describe what
				// is left of the next chunk.
				int baseEnd = chunkOffset(base, base[0] & 255);
				if (carryPos == ncount) {
					offset = chunkOffset(chunkFrom, carryPos);
					carryLength = 0;
					carryCount = 0;
				} else {
					carryCount = ncount - carryPos;
					carryLength = chunkOffset(chunkFrom, ncount) - offset;
				}
				final int needed = baseEnd + offset - 97;
				if (base.length < needed) {
					final byte[] nchunk = new byte[needed];
					System.arraycopy(base, 0, nchunk, 0, baseEnd);
					chunks[from] = nchunk;
					base = nchunk;
				}
				System.arraycopy(chunkFrom, 1, base, (base[0] & 255) * 3 + 1, carryPos * 3);
				System.arraycopy(chunkFrom, 97, base, baseEnd, offset - 97);
				base[0] = (byte)((base[0] & 255) + carryPos);
				baseEnd -= 97;
				shiftOffsets(base, (base[0] & 255) - carryPos + 1, baseEnd);
				shiftKeys(from, chunkStart, size);
				lastChunk--;
				// The next chunk was the last one. Any remainder stays in its slot with the moved
				// prefix cut off, and nothing more needs regrouping.
				if (from == lastChunk) {
					if (carryCount > 0) {
						lastChunk++;
						removeChunkPrefix(chunkFrom, carryPos, offset, carryLength);
						shiftKeys(lastChunk, 0, size);
					}
					return;
				}
				// The emptied slot is closed. With a remainder, the carry loop takes over;
				// otherwise base keeps absorbing the next chunk, and chunkStart moves so already
				// shifted keys are not shifted again.
				System.arraycopy(chunks, from + 2, chunks, next, lastChunk - from);
				chunks[lastChunk + 1] = null;
				if (carryCount > 0) break;
				chunkStart = base[0] & 255;
			}
			// extra is the spare byte count for buffers built by the carry loop; limit is the next
			// range boundary expressed in old keys.
			extra = 0;
			limit = bound + 32;
		} else {
			// Positive size: keys move up, so entries may leave their chunk's range and are
			// carried into later chunks.
			if (chunkStart >= (chunks[from][0] & 255)) {
				if (++from > lc) return;
				chunkStart = 0;
			}
			// Shifting by whole ranges keeps every group together, and only the tail from
			// chunkStart leaves its range. That tail becomes a chunk of its own before all keys
			// from there are shifted. Example: size 64 moves a tail of the range 64 to 95 into 128
			// and up.
			if ((size % 32) == 0) { //split at chunkStart, then shift every chunk from there
				if (chunkStart > 0) {
					final byte[][] current = chunks;
					final byte[] chunkTo = current[from];
					from++;
					lastChunk++;
					if (lastChunk == current.length) {
						final byte[][] grown = new byte[lastChunk + arrayCapacity()][];
						System.arraycopy(chunks, 0, grown, 0, from);
						System.arraycopy(chunks, from, grown, from + 1, lastChunk - from);
						chunks = grown;
					} else {
						System.arraycopy(current, from, current, from + 1, lastChunk - from);
					}
					final int pos = chunkOffset(chunkTo, chunkStart);
					final int length = chunkOffset(chunkTo, chunkTo[0] & 255) - pos;
					final byte[] nchunk = new byte[length + 97];
					nchunk[0] = (byte)((chunkTo[0] & 255) - chunkStart);
					System.arraycopy(chunkTo, chunkStart * 3 + 1, nchunk, 1, (nchunk[0] & 255) * 3);
					System.arraycopy(chunkTo, pos, nchunk, 97, length);
					shiftOffsets(nchunk, 1, 97 - pos);
					chunks[from] = nchunk;
					chunkTo[0] = (byte)chunkStart;
				}
				for (; from <= lastChunk; from++)
					shiftKeys(from, 0, size);
				return;
			}
			chunkFrom = chunks[from];
			final int total = chunkFrom[0] & 255;
			// bound is the lowest old key that leaves the chunk's range once shifted; a negative
			// bound means every entry from chunkStart leaves.
			if (chunkStart > 0) {
				final int bound = alignToChunk(ChunkCursor.readKey(chunkFrom, 97)) + 32 - size;
				if (bound >= 0) {
					carryPos = chunkStart;
					offset = 0;
					for (; carryPos < total; carryPos++) {
						offset = chunkOffset(chunkFrom, carryPos);
						if (ChunkCursor.readKey(chunkFrom, offset) >= bound) break;
					}
				} else {
					offset = chunkOffset(chunkFrom, chunkStart);
					carryPos = chunkStart;
				}
				if (carryPos >= total) {
					shiftKeys(from, chunkStart, size);
					limit = bound + 32;
					carryLength = 0;
					carryCount = 0;
				} else {
					// The head up to carryPos stays, in a new buffer with capacityFor spare room.
					// The leaving entries are grouped by their new ranges: the first group becomes
					// a new chunk right after from, and the rest is carried on.
					final byte[] head = new byte[capacityFor(carryPos, offset) + offset];
					System.arraycopy(chunkFrom, 0, head, 0, offset);
					head[0] = (byte)carryPos;
					chunks[from] = head;
					if (carryPos > chunkStart)
						shiftKeys(from, chunkStart, size);
					// limit is the old key where the carried entries' new range ends: key + size
					// aligned to 32, plus 32, minus size. Key 90 with size 10 gives 96 + 32 - 10 =
					// 118.
					limit = alignToChunk(ChunkCursor.readKey(chunkFrom, offset) + size) + 32 - size;
					int pos = carryPos;
					int cid = offset;
					carryCount = 0;
					while (pos < total) {
						cid = chunkOffset(chunkFrom, pos);
						if (ChunkCursor.readKey(chunkFrom, cid) >= limit) { //found next start-chunk
							carryCount = total - pos;
							limit += 32;
							final int length = cid - offset;
							final byte[] chunk_ = new byte[length + 97 + 64];
							chunk_[0] = (byte)(pos - carryPos);
							System.arraycopy(chunkFrom, carryPos * 3 + 1, chunk_, 1, (chunk_[0] & 255) * 3);
							System.arraycopy(chunkFrom, offset, chunk_, 97, length);
							shiftOffsets(chunk_, 1, 97 - offset);
							lastChunk++;
							from++;
							final byte[][] current = chunks;
							if (current.length == lastChunk) {
								final byte[][] grown = new byte[lastChunk + arrayCapacity()][];
								System.arraycopy(chunks, 0, grown, 0, from);
								System.arraycopy(chunks, from, grown, from + 1, lastChunk - from);
								chunks = grown;
							} else {
								System.arraycopy(current, from, current, from + 1, lastChunk - from);
							}
							chunks[from] = chunk_;
							shiftKeys(from, 0, size);
							break;
						}
						pos++;
					}
					if (pos == total)
						carryCount = total - carryPos;
					else {
						carryPos = pos;
						offset = cid;
					}
					carryLength = chunkOffset(chunkFrom, total) - offset;
				}
			} else {
				// The whole chunk shifts. Entries up to the first old key past the first key's new
				// range stay, in a new buffer with 64 spare bytes, and the rest are carried.
				limit = alignToChunk(ChunkCursor.readKey(chunkFrom, 97) + size) + 32 - size;
				offset = 0;
				carryPos = 1;
				carryCount = 0;
				while (carryPos < total) {
					offset = chunkOffset(chunkFrom, carryPos);
					if (ChunkCursor.readKey(chunkFrom, offset) >= limit) { //found new next-chunk
						limit += 32;
						final byte[] chunkFrom_ = new byte[offset + 64];
						System.arraycopy(chunkFrom, 0, chunkFrom_, 0, offset);
						chunkFrom_[0] = (byte)carryPos;
						chunks[from] = chunkFrom_;
						shiftKeys(from, 0, size);
						carryCount = total - carryPos;
						break;
					}
					carryPos++;
				}
				// Every entry falls in one new range, so the chunk is taken out of the array and
				// carried whole; from steps back so the carry loop starts at the same slot.
				if (carryPos == total) { //the whole chunk is carried on, remove it here
					System.arraycopy(chunks, from + 1, chunks, from, lastChunk - from);
					lastChunk--;
					from--;
					carryCount = total;
					carryPos = 0;
					offset = 97;
				}
				carryLength = chunkOffset(chunkFrom, total) - offset;
			}
			extra = 64;
		}
		// carry the remaining entries of chunkFrom (from carryPos on) through the following chunks
		int index = from + 1;
		// Each pass looks at the next chunk: mid counts its leading entries with old keys below
		// limit, which belong to the carry's new range.
		while (index <= lastChunk) {
			final byte[] chunk = chunks[index];
			final int ccount = chunk[0] & 255;
			int pos = offset;
			int mid;
			for (mid = 0; mid < ccount; mid++) {
				pos = chunkOffset(chunk, mid);
				if (ChunkCursor.readKey(chunk, pos) >= limit) break; //found new start-chunk
			}
			// Entries join the carry. A new buffer holds the carried records first, rebased to 97,
			// then the first mid entries of this chunk, with their offsets moved up by
			// carryLength. This chunk's remaining entries become the next carry.
			merge: if (mid != 0) {
				if (mid == ccount) {
					pos = chunkOffset(chunk, ccount);
					// A chunk lying entirely inside the range with nothing carried stays as it is;
					// only its keys are shifted.
					if (carryCount == 0) {
						chunks[index] = chunk;
						shiftKeys(index, 0, size);
						limit += 32;
						carryPos = mid;
						offset = pos;
						break merge;
					}
				}
				final byte[] chunkTo_ = new byte[carryLength + pos + extra];
				if (carryCount > 0) {
					chunkTo_[0] = (byte)carryCount;
					System.arraycopy(chunkFrom, carryPos * 3 + 1, chunkTo_, 1, carryCount * 3); //offset map
					System.arraycopy(chunkFrom, offset, chunkTo_, 97, carryLength); //data
					if (offset > 97)
						shiftOffsets(chunkTo_, 1, 97 - offset);
				}
				chunkTo_[0] = (byte)((chunkTo_[0] & 255) + mid); //merge
				System.arraycopy(chunk, 1, chunkTo_, carryCount * 3 + 1, mid * 3); //map
				System.arraycopy(chunk, 97, chunkTo_, carryLength + 97, pos - 97); //values
				if (carryCount > 0) {
					carryCount++;
					shiftOffsets(chunkTo_, carryCount, carryLength);
				}
				chunks[index] = chunkTo_;
				shiftKeys(index, 0, size);
				limit += 32;
				if (ccount == mid) {
					carryPos = mid;
					offset = pos;
					carryLength = 0;
					carryCount = 0;
				} else {
					carryCount = ccount - mid;
					carryLength = chunkOffset(chunk, ccount) - pos;
					carryPos = mid;
					offset = pos;
				}
			} else {
				// No entry joins. Any carry takes this chunk's slot as a chunk of its own, and
				// this chunk is regrouped by its first key's new range; a slot after the carry is
				// opened when both must stay.
				if (carryCount == (chunkFrom[0] & 255)) {
					chunks[index] = chunkFrom;
					shiftKeys(index, 0, size);
				} else if (carryCount > 0) {
					chunks[index] = chunkFrom;
					removeChunkPrefix(chunkFrom, carryPos, offset, carryLength);
					shiftKeys(index, 0, size);
				}
				limit = alignToChunk(ChunkCursor.readKey(chunk, 97) + size) + 32 - size;
				carryPos = 1;
				while (carryPos < ccount) {
					pos = chunkOffset(chunk, carryPos);
					if (ChunkCursor.readKey(chunk, pos) < limit) {
						carryPos++;
						continue;
					}
					//found new start-chunk
					if (carryCount > 0) {
						lastChunk++;
						index++;
						final byte[][] current = chunks;
						if (current.length == lastChunk) {
							final byte[][] grown = new byte[lastChunk + arrayCapacity()][];
							System.arraycopy(chunks, 0, grown, 0, index);
							System.arraycopy(chunks, index, grown, index + 1, lastChunk - index);
							chunks = grown;
						} else {
							System.arraycopy(current, index, current, index + 1, lastChunk - index);
						}
					}
					final byte[] chunkFrom_ = new byte[pos + extra];
					chunks[index] = chunkFrom_;
					chunkFrom_[0] = (byte)carryPos;
					System.arraycopy(chunk, 1, chunkFrom_, 1, carryPos * 3);
					System.arraycopy(chunk, 97, chunkFrom_, 97, pos - 97);
					shiftKeys(index, 0, size);
					limit += 32;
					carryLength = chunkOffset(chunk, ccount) - pos;
					carryCount = ccount - carryPos;
					break;
				}
				// The whole chunk stays in one range and is carried on to merge with later
				// entries; if no carry took its slot, it is removed from the array first.
				if (carryPos == ccount) {
					if (carryCount == 0) {
						System.arraycopy(chunks, index + 1, chunks, index, lastChunk - index);
						lastChunk--;
						index--;
					}
					carryLength = chunkOffset(chunk, ccount) - 97;
					carryCount = ccount;
					carryPos = 0;
					offset = 97;
				} else
					offset = pos;
			}
			index++;
			// Later passes read the carried records from this chunk.
			chunkFrom = chunk;
		}
		// Whatever is still carried after the last chunk becomes a new last chunk, with the array
		// grown when full.
		if (carryCount > 0) {
			if (carryPos > 0) removeChunkPrefix(chunkFrom, carryPos, offset, carryLength);
			if (index == chunks.length) {
				final byte[][] chunks = new byte[arrayCapacity() + index][];
				System.arraycopy(this.chunks, 0, chunks, 0, index);
				this.chunks = chunks;
			}
			chunks[index] = chunkFrom;
			lastChunk = index;
			shiftKeys(index, 0, size);
		}
	}
	/**
	 * Works through the cursor from cursorAt, so with caching on, the shared cached cursor moves
	 * to index.
	 */
	@Override
	public void addValue(final int index, final int val) {
		final ChunkCursor cursor = cursorAt(index);
		cursor.add(val);
	}
	/**
	 * End offset of entry index, read from slot index; for position p it equals chunkOffset of p +
	 * 1.
	 */
	@Override
	int chunkEnd(final int index) {
		final byte[] chunk = chunks[index >> 5];
		final int pos = (index & 0x1F) * 3, arr = (chunk[pos + 1] & 255) << 16 | (chunk[pos + 2] & 255) << 8;
		return (arr | chunk[pos + 3] & 255) + 97;
	}
	
	/**
	 * Stores data at index through the cursor from cursorAt, passing flags on.
	 */
	@Override
	public void insertChunkAt(final int index, final CellValue data, final int flags) {
		final ChunkCursor cursor = cursorAt(index);
		cursor.store(data, flags);
	}
	
	@Override
	public ColumnData newCursor(final Object tag) {
		return new ChunkCursor(this, listener, factory, tag);
	}
	
	/**
	 * asc selects AscendingIterator, which walks indexes downward from endIndex; otherwise
	 * DescendingIterator walks them upward from startIndex.
	 */
	@Override
	public IntCursor rangeIterator(final int startValue, final int startIndex, final int endValue, final int endIndex, final boolean asc) {
		if (asc)
			return new AscendingIterator(this, startValue, startIndex, endValue, endIndex);
		else
			return new DescendingIterator(this, startValue, startIndex, endValue, endIndex);
	}
	
	/**
	 * Clamps start and end to existing entries and reads their keys as startValue and endValue
	 * before building the iterator. A negative start gives startValue -1 and index 0. A start past
	 * its chunk's entries becomes that chunk's end, with the last key plus 1. A negative end
	 * becomes the last entry with endValue -1. iterate picks AscendingIterator.
	 */
	@Override
	public IntCursor rangeIterator(int start, int end, final boolean iterate) {
		final int startValue, endValue;
		byte[] chunk;
		if (start < 0) {
			startValue = -1;
			start = 0;
		} else if (lastChunk < 0) {
			startValue = 0;
		} else {
			final int sc = start >> 5;
			if (sc > lastChunk) {
				chunk = chunks[lastChunk];
				start = (lastChunk << 5) + (chunk[0] & 255);
				startValue = ChunkCursor.readKey(chunk, chunkOffset(chunk, (chunk[0] & 255) - 1)) + 1;
			} else {
				chunk = chunks[sc];
				final int pos = start & 31;
				if (pos >= (chunk[0] & 255)) {
					start = (sc << 5) + (chunk[0] & 255);
					startValue = ChunkCursor.readKey(chunk, chunkOffset(chunk, (chunk[0] & 255) - 1)) + 1;
				} else
					startValue = ChunkCursor.readKey(chunk, chunkOffset(chunk, pos));
			}
		}
		if (end < 0) {
			end = lastChunk < 0 ? -1 : ((chunks[lastChunk][0] & 255) - 1) | lastChunk << 5;
			endValue = -1;
		} else {
			if (lastChunk < 0)
				end = -1;
			else {
				final int ec = end >> 5;
				if (ec > lastChunk) {
					chunk = chunks[lastChunk];
					end = (lastChunk << 5) + ((chunk[0] & 255) - 1);
					ChunkCursor.readKey(chunk, chunkOffset(chunk, (chunk[0] & 255) - 1));
				} else {
					chunk = chunks[ec];
					final int pos = end & 31;
					final int off;
					if (pos >= (chunk[0] & 255)) {
						end = (chunk[0] & 255) - 1 + (ec << 5);
						off = chunkOffset(chunk, (chunk[0] & 255) - 1);
					} else
						off = chunkOffset(chunk, pos);
					ChunkCursor.readKey(chunk, off);
				}
			}
			endValue = end < 0 ? -1 : getInt(end);
		}
		if (iterate)
			return new AscendingIterator(this, startValue, start, endValue, end);
		else
			return new DescendingIterator(this, startValue, start, endValue, end);
	}
	
	/**
	 * rowFrom 16, 17 and 19 get an ImmutableCache; every other value gets a RowTreeImpl.
	 */
	@Override
	public RowTree createView(final SheetContext docModel, final RowTable rowTable, final int rowFrom) {
		switch (rowFrom) {
		case 16: case 17: case 19:
			return new ImmutableCache(docModel, rowTable, rowFrom);
		}
		return new RowTreeImpl(docModel,  rowTable);
	}

	/**
	 * Packs entries whose slack exceeds a limit: gap > 0 sets the limit to valueSize(gap), -1 to
	 * padding, 0 to no slack at all, and below -1 to a share of the entry's space. In each chunk,
	 * the first entry over the limit keeps pad spare bytes, and every later entry moves down
	 * behind it with pad spare bytes. The buffer is then cut to the new end, and trim runs.
	 */
	@Override
	public void compact(final int newMaxEntries, final int newMaxValue, int gap, final int spacing) {
		final boolean relative;
		final float ratio;
		if (gap > 0) {
			gap = ChunkCursor.valueSize(gap);
			relative = false;
			ratio = 0.0F;
		} else if (gap == -1) {
			gap = padding;
			relative = false;
			ratio = 0.0F;
		} else if (gap < -1) {
			// -2 and below give a percentage of the entry's space
			ratio = 1.0F + (gap + 1) / 100.0F;
			// Example: gap -21 gives ratio 0.8, so an entry using less than 80 percent of its
			// space starts the packing.
			relative = true;
		} else {
			relative = false;
			ratio = 0.0F;
		}
		int pad;
		if (spacing < 0)
			pad = padding;
		else
			pad = ChunkCursor.valueSize(spacing);
		// An absolute limit smaller than the spacing also caps the spare bytes per entry.
		if (!relative && gap < pad)
			pad = gap;
		for (int cindex = 0; cindex <= lastChunk; cindex++) {
			final byte[] chunk = chunks[cindex];
			final int ccount = chunk[0] & 255;
			int entry = 0;
			boolean moving = false;
			int pos = 97;
			int target = 0;
			while (entry < ccount) {
				final int next = entry + 1;
				final int npos = chunkOffset(chunk, next);
				final int used = ChunkCursor.dataEnd(chunk, pos, npos) - pos;
				if (moving) {
					System.arraycopy(chunk, pos, chunk, target, used);
					// An entry's start is the previous entry's end, so writing it after the copy
					// also fixes the previous entry's end.
					writeChunkOffset(chunk, entry, target);
					target += used + pad;
				} else {
					final int space = npos - pos;
					if (relative ? used < (int)(space * ratio) : space - used > gap) {
						target = pos + used + pad;
						moving = true;
					}
				}
				entry = next;
				pos = npos;
			}
			if (moving) {
				writeChunkOffset(chunk, ccount, target);
				final byte[] trimmed = new byte[target];
				System.arraycopy(chunk, 0, trimmed, 0, target);
				chunks[cindex] = trimmed;
			}
		}
		trim(newMaxEntries, newMaxValue);
	}

	/**
	 * Shrinks the chunk array, not the buffers. newMaxEntries sets how many free slots past
	 * lastChunk are tolerated: -1 means arrayCapacity(), and below -1 a percentage of the array
	 * length. When more slots are free, the array is cut to newMaxValue spare slots, or
	 * arrayCapacity() when that is negative. Example: 200 slots with newMaxEntries -11 tolerate 20
	 * free slots. Returns true only when a new array was made.
	 */
	@Override
	public boolean trim(final int newMaxEntries, final int newMaxValue) {
		int maxEntries;
		if (newMaxEntries < -1)
			maxEntries = (int)(chunks.length / 100F * (-newMaxEntries - 1));
		else if (newMaxEntries == -1)
			maxEntries = arrayCapacity();
		else
			maxEntries = newMaxEntries;
		if ((chunks.length - lastChunk - 1) <= maxEntries) return false;
		int maxValue = newMaxValue;
		if (maxValue < 0)
			maxValue = arrayCapacity();
		if ((chunks.length - (lastChunk) - 1) > maxValue) {
			byte[][] chunks = new byte[lastChunk + 1 + maxValue][];
			System.arraycopy(this.chunks, 0, chunks, 0, lastChunk + 1);
			this.chunks = chunks;
			return true;
		}
		return false;
	}
	
	@Override
	public void setNoCache(final boolean val) {
		noCache = val;
	}
	
	@Override
	public void listen(final ChunkListener l) {
		listener = l;
	}
	
	/**
	 * refresh may move the cached cursor, so its index is checked again before reuse. With
	 * noCache, a new cursor is returned and the cached one is left alone.
	 */
	@Override
	public ChunkCursor cursorAt(final int offset) {
		if (noCache)
			return new ChunkCursor(this, offset, listener, factory);
		final ChunkCursor c = cachedCursor;
		if (c != null && c.index() == offset) {
			cachedCursor.refresh();
			if (cachedCursor.index() == offset)
				return cachedCursor;
		}
		cachedCursor = new ChunkCursor(this, offset, listener, factory);
		return cachedCursor;
	}

	/**
	 * Returns padding, the spare byte count per entry, not a chunk length.
	 */
	@Override
	int chunkSize() {
		return padding;
	}
}
