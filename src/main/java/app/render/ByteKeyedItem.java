/*
 * Keyed item carrying one kind byte, reported unsigned (0–255) as both type and category; it
 * always reports itself as flagged.
 */
package app.render;

class ByteKeyedItem extends KeyedItem {
   private byte kind;

   public ByteKeyedItem(int id, int start, int end, byte kind) {
      super(id, start, end);
      this.kind = kind;
   }

   public ByteKeyedItem(int id, int[] starts, int[] ends, byte kind) {
      super(id, starts, ends);
      this.kind = kind;
   }

   @Override
   public int getType() {
      return this.kind & 255;
   }

   @Override
   public boolean isFlagged() {
      return true;
   }

   @Override
   public int getCategory() {
      return this.kind & 255;
   }
}
