/*
 * Presents one column of an inner cursor as a forward, single-column cursor. seekTo and next move
 * the inner cursor and accept a position only when its reverseOffset still equals the stored
 * column, so reaching a cell in another column ends the walk. The started flag makes the first
 * next call seek to row 0 of the column instead of stepping, and rewind clears it. Reverse, start
 * and end offsets are fixed at 0 and the increment at 1, while the row extent comes from the inner
 * firstOffset and lastOffset.
 */
package app.render;

class CellCursorProxy extends CursorWrapper {
   private boolean started = false;
   private int column;

   CellCursorProxy(Cursor inner, ViewChange change, int col) {
      super(inner, change);
      this.column = col;
   }

   @Override
   public int endIndex() {
      return this.inner.lastOffset();
   }

   @Override
   public Tile cellAt(int unused, int row) {
      return this.inner.cellAt(this.column, row);
   }

   @Override
   public boolean seekTo(int row) {
      return this.inner.seekAxis(this.column, row) && this.inner.reverseOffset() == this.column;
   }

   @Override
   public int getSpan() {
      return this.inner.getSpan();
   }

   @Override
   public Cursor sliceFront(int index) {
      return this;
   }

   @Override
   public Cursor copy(ViewChange change) {
      return new CellCursorProxy(this.inner.copy(change), change, this.column);
   }

   @Override
   public boolean seekAxis(int col, int row) {
      return this.seekTo(row);
   }

   @Override
   public Cursor sliceBack(int index) {
      return new SingleCell(this.inner.cellAt(this.column, index), this.inner.getSpan());
   }

   @Override
   public boolean next() {
      if (!this.started) {
         this.started = true;
         return this.inner.seekAxis(this.column, 0) && this.inner.reverseOffset() == this.column;
      } else {
         return this.inner.next() ? this.inner.reverseOffset() == this.column : false;
      }
   }

   @Override
   public void rewind() {
      this.started = false;
      this.inner.rewind();
   }

   @Override
   public int getStep() {
      return this.inner.getStride();
   }

   @Override
   public Tile resolveCurrent() {
      return this.inner.resolveCurrent();
   }

   @Override
   public int relativeIndex() {
      return this.inner.currentOffset();
   }

   @Override
   public int firstOffset() {
      return this.inner.firstOffset();
   }

   @Override
   public int reverseOffset() {
      return 0;
   }

   @Override
   public int endOffset() {
      return 0;
   }

   @Override
   public int getIncrement() {
      return 1;
   }

   @Override
   public int lastOffset() {
      return this.inner.lastOffset();
   }

   @Override
   public int startIndex() {
      return this.inner.firstOffset();
   }

   @Override
   public int startOffset() {
      return 0;
   }
}
