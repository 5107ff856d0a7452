/*
 * Cursor over a one-dimensional tile array standing for a row or a column; reverse chooses whether
 * positions are matched against the column or the row index. The window [start, end] is narrowed
 * lazily: advance trims fallback tiles from both ends the first time an offset or index getter
 * needs it. next, seekTo and rewind move index inside the window and skip fallback tiles. With
 * step below 2 the cursor is single and reports only current. A bounded cursor shifts offset in
 * syncOffset when the view's row or column moves away from anchor.
 */
package app.render;

class RowCursor extends TileUtils {
   private Tile[] cells;
   private int span;
   private Tile fallback;
   private int step;
   private boolean single;
   private boolean reverse;
   private boolean bounded;
   private int anchor;
   private int offset;
   private int start;
   private int end;
   private boolean prepared;
   private boolean done;
   private int index;
   private Tile current;

   /**
    * Copies every field, but the cells array is shared, so a tile cached by resolveCurrent on one
    * cursor is visible to its copies.
    */
   RowCursor(RowCursor other) {
      this.cells = other.cells;
      this.span = other.span;
      this.fallback = other.fallback;
      this.step = other.step;
      this.single = other.single;
      this.reverse = other.reverse;
      this.bounded = other.bounded;
      this.anchor = other.anchor;
      this.offset = other.offset;
      this.start = other.start;
      this.end = other.end;
      this.prepared = other.prepared;
      this.done = other.done;
      this.index = other.index;
      this.current = other.current;
   }

   public RowCursor(Tile[] cells) {
      // Defaults: forward, offset 0, the whole array as one step, span 5, Tiles.EMPTY as fallback,
      // and not bounded.
      this(cells, false, 0, cells.length, 5, Tiles.EMPTY, 0, false);
   }

   public RowCursor(Tile[] cells, boolean reverse, int offset, int step, int span, Tile fallback, int anchor, boolean bounded) {
      this.cells = cells;
      this.span = span;
      this.fallback = fallback;
      this.reverse = reverse;
      this.bounded = bounded;
      this.step = step;
      this.single = this.step < 2;
      this.offset = offset;
      this.anchor = anchor;
      this.reset();
   }

   /**
    * An offset outside -step < offset < cells.length marks the cursor done at once. A single
    * cursor, an offset on the last cell, or offset + step == 1 (giving index 0) resolves to one
    * tile directly. Otherwise the window spans offset to offset + step - 1 and is left unprepared.
    * For example, 10 cells with offset 2 and step 4 give start 2, end 5 and index 1.
    */
   private void reset() {
      this.index = this.offset - 1;
      this.prepared = false;
      this.done = false;
      if (this.offset < this.cells.length && this.offset > -this.step) {
         if (this.single || this.offset == this.cells.length - 1) {
            this.index = this.offset;
         } else if (this.offset + this.step == 1) {
            this.index = 0;
         }

         if (this.index < this.offset) {
            this.start = Math.max(0, this.offset);
            this.end = Math.min(this.cells.length, this.offset + this.step) - 1;
            return;
         }

         this.prepared = true;
         this.current = this.cells[this.index];
         // A lone tile equal to the fallback leaves nothing to visit.
         if (isSame(this.current, this.fallback)) {
            this.markDone();
            return;
         }

         this.start = this.index;
         this.end = this.index;
      } else {
         this.prepared = true;
         this.markDone();
      }

   }

   // Skips fallback cells at both ends of the range; the current cell is only updated when the range shrinks to one cell.
   private void advance() {
      this.prepared = true;

      while(isSame(this.cells[this.start], this.fallback)) {
         ++this.start;
         if (this.start > this.end) {
            this.markDone();
            return;
         }
      }

      if (this.start < this.end) {
         while(true) {
            if (isSame(this.cells[this.end], this.fallback)) {
               --this.end;
               if (this.start != this.end) {
                  continue;
               }

               this.current = this.cells[this.start];
            }

            return;
         }
      } else {
         this.current = this.cells[this.start];
      }
   }

   private void markDone() {
      this.done = true;
      this.start = -1;
      this.end = -1;
   }

   @Override
   public int endIndex() {
      if (!this.prepared) {
         this.advance();
      }

      return this.done ? -1 : this.end;
   }

   @Override
   public boolean hasReverseBound() {
      return this.bounded && this.reverse;
   }

   /**
    * Positions are relative to offset. With offset 2, a forward cursor maps row 1 to cells[3]; any
    * position outside [start, end] gives the fallback.
    */
   @Override
   public Tile cellAt(int col, int row) {
      if (this.single) {
         return this.current;
      } else if (this.done) {
         return this.fallback;
      } else {
         if (this.reverse) {
            col += this.offset;
            if (col >= this.start && col <= this.end) {
               return this.cells[col];
            }
         } else {
            row += this.offset;
            if (row >= this.start && row <= this.end) {
               return this.cells[row];
            }
         }

         return this.fallback;
      }
   }

   /**
    * For example, with anchor 5 and a view row of 7, a forward cursor moves offset by 2, stores 7
    * as the new anchor and recomputes the window with reset.
    */
   @Override
   public void syncOffset(ViewChange change) {
      if (this.bounded) {
         int alignment;
         if (this.reverse) {
            alignment = change.column;
            if (alignment == this.anchor) {
               return;
            }
         } else {
            alignment = change.row;
            if (alignment == this.anchor) {
               return;
            }
         }

         this.offset += alignment - this.anchor;
         this.anchor = alignment;
         this.reset();
      }
   }

   /**
    * A target at or before start goes to the first tile, directly when prepared and otherwise
    * through next. A target past end parks index at end + 1 and returns false. Any other target
    * sets index just before it, so next lands on the first non-fallback tile at or after it.
    */
   @Override
   public boolean seekTo(int target) {
      if (!this.single && !this.done) {
         target += this.offset;
         if (target <= this.start) {
            if (this.prepared) {
               this.index = this.start;
               this.current = this.cells[this.index];
               return true;
            }

            if (this.index == this.start) {
               return true;
            }

            this.index = this.start - 1;
         } else {
            if (target == this.index) {
               return this.index <= this.end;
            }

            if (target > this.end) {
               this.index = this.end + 1;
               return false;
            }

            this.index = target - 1;
         }

         return this.next();
      } else {
         return false;
      }
   }

   /**
    * Spreads the two relative bounds from computeBounds over four slots: a reverse cursor gives
    * [first, 0, last, 0] and a forward one [0, first, 0, last], so arr needs at least four
    * elements.
    */
   @Override
   public boolean locateRange(ViewChange change, int[] arr) {
      if (this.computeBounds(change, arr)) {
         if (this.reverse) {
            arr[2] = arr[1];
            arr[1] = 0;
            arr[3] = 0;
         } else {
            arr[3] = arr[1];
            arr[1] = arr[0];
            arr[0] = 0;
            arr[2] = 0;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean matches(Tile tile) {
      return isSame(tile, this.single ? this.current : this.fallback);
   }

   @Override
   public int getSpan() {
      return this.span;
   }

   /**
    * A forward cursor returns itself. A reverse one returns a SingleCell of the tile at offset +
    * index, or of the fallback outside the window. sliceBack does the opposite.
    */
   @Override
   public Cursor sliceFront(int index) {
      if (!this.reverse) {
         return this;
      } else {
         index += this.offset;
         Tile tile = index >= this.start && index <= this.end ? this.cells[index] : this.fallback;
         return new SingleCell(tile, this.span);
      }
   }

   @Override
   public Cursor copy(ViewChange change) {
      return new RowCursor(this);
   }

   @Override
   public boolean seekAxis(int col, int row) {
      return !this.single && !this.done ? this.seekTo(!this.reverse ? row : col) : false;
   }

   @Override
   public boolean computeBounds(ViewChange change, int[] arr) {
      int i;
      // An unbounded cursor reports the trimmed window relative to offset, or false when nothing
      // is left.
      if (!this.bounded) {
         if (!this.prepared) {
            this.advance();
         }

         if (this.done) {
            return false;
         } else {
            i = this.start - this.offset;
            arr[0] = i;
            arr[1] = this.end - this.offset;
            return true;
         }
      } else {
         // Only the part of the cells that lies inside the visible bounds is searched.
         int limit = Math.min(this.cells.length, this.offset + this.step + (this.reverse ? change.range.lastColumn : change.range.lastRow) - this.anchor);
         // Results are relative to windowStart. For example, offset 0, anchor 0, step 1 and
         // visible rows 2 to 5 scan cells 2 to 5, because limit is min(length, 6).
         int windowStart = this.offset + (this.reverse ? change.range.firstColumn : change.range.firstRow) - this.anchor;
         int scan = Math.max(0, windowStart);

         while(true) {
            while(scan < limit) {
               if (!isSame(this.cells[scan], this.fallback)) {
                  i = scan - windowStart;
                  arr[0] = i;

                  // The backward scan stops above the first match. When no later tile is found,
                  // both bounds equal the first match.
                  while(scan < --limit) {
                     if (!isSame(this.cells[limit], this.fallback)) {
                        arr[1] = limit - windowStart;
                        return true;
                     }
                  }

                  arr[1] = i;
                  return true;
               }

               ++scan;
            }

            return false;
         }
      }
   }

   /**
    * Stride and increment swap roles with direction: step is the stride for a forward cursor and
    * the increment for a reverse one.
    */
   @Override
   public int getStride() {
      return this.reverse ? 1 : this.step;
   }

   @Override
   public Cursor sliceBack(int index) {
      if (this.reverse) {
         return this;
      } else {
         index += this.offset;
         Tile tile = index >= this.start && index <= this.end ? this.cells[index] : this.fallback;
         return new SingleCell(tile, this.span);
      }
   }

   /**
    * Steps index forward past fallback tiles and returns false once it passes end, where it stays
    * until rewind or seekTo.
    */
   @Override
   public boolean next() {
      if (!this.single && !this.done) {
         ++this.index;
         if (this.index > this.end) {
            return false;
         } else {
            for(this.current = this.cells[this.index]; isSame(this.current, this.fallback); this.current = this.cells[this.index]) {
               ++this.index;
               if (this.index > this.end) {
                  return false;
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Setting index one before start lets the next call to next find the first tile again.
    */
   @Override
   public void rewind() {
      if (!this.single && !this.done) {
         this.index = this.start - 1;
      }
   }

   @Override
   public int getStep() {
      return this.step;
   }

   /**
    * A tile of type 11 whose source has kind 2 is replaced by the source's result. The result is
    * stored back into the cells array, so later visits skip the lookup.
    */
   @Override
   public Tile resolveCurrent() {
      if (this.current.getTileType() == 11) {
         LinkedTile tile = (LinkedTile)this.current;
         if (tile.getSource().getKind() == 2) {
            this.current = tile.getSource().getResult();
            this.cells[this.index] = this.current;
         }
      }

      return this.current;
   }

   @Override
   public boolean isPrepared() {
      return this.prepared;
   }

   @Override
   public boolean isSingle() {
      return this.single;
   }

   @Override
   public int relativeIndex() {
      return this.index - this.offset;
   }

   /**
    * A forward cursor reports its extent through firstOffset and lastOffset, a reverse one through
    * startOffset and endOffset. The other pair stays 0, and all four give -1 once done.
    */
   @Override
   public int firstOffset() {
      if (!this.prepared) {
         this.advance();
      }

      return this.done ? -1 : (this.reverse ? 0 : this.start - this.offset);
   }

   @Override
   public int reverseOffset() {
      return this.reverse ? this.index - this.offset : 0;
   }

   @Override
   public boolean isReverse() {
      return this.reverse;
   }

   @Override
   public boolean isForward() {
      return !this.reverse;
   }

   @Override
   public int endOffset() {
      if (!this.prepared) {
         this.advance();
      }

      return this.done ? -1 : (this.reverse ? this.end - this.offset : 0);
   }

   @Override
   public int getIncrement() {
      return this.reverse ? this.step : 1;
   }

   @Override
   public int lastOffset() {
      if (!this.prepared) {
         this.advance();
      }

      return this.done ? -1 : (this.reverse ? 0 : this.end - this.offset);
   }

   @Override
   public boolean hasForwardBound() {
      return this.bounded && !this.reverse;
   }

   @Override
   public int startIndex() {
      if (!this.prepared) {
         this.advance();
      }

      return this.done ? -1 : this.start;
   }

   @Override
   public int currentOffset() {
      return this.reverse ? 0 : this.index - this.offset;
   }

   @Override
   public int startOffset() {
      if (!this.prepared) {
         this.advance();
      }

      return this.done ? -1 : (this.reverse ? this.start - this.offset : 0);
   }

   @Override
   public Tile getValue() {
      return this.single ? this.current : this.fallback;
   }
}
