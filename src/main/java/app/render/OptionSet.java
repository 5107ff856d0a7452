/*
 * Packs many boolean options into two ints. flags holds single-bit switches plus a two-bit
 * alignment field in bits 6–7. state holds toggles in bits 0–4 and a five-bit level in bits 5–9.
 * Each setter ORs its mask in or ANDs its complement out, and each getter tests the same mask. The
 * Handler and the two Buffers are created on first request and then reused.
 */
package app.render;

public class OptionSet {
   /**
    * Bit masks used by the setters below. Bits 6 and 7 together encode alignment rather than
    * separate switches.
    */
   int flags;
   Handler handler;
   /**
    * Bits 0–4 are toggles and bits 5–9 hold the level, which is read through getLevel and written
    * through setLevel.
    */
   int state;
   Buffer secondaryBuffer;
   Buffer primaryBuffer;
   int count;
   String name;
   int order;
   int index;
   int size;
   String text;
   boolean locked;
   String encoding;
   byte[] payload;
   int offset;
   boolean dirty;

   OptionSet(Object source) {
      this.flags = 1055305;
      this.size = 16;
      this.order = -1;
      this.index = -1;
      this.state = 23;
      this.offset = 0;
      this.count = 0;
      this.locked = false;
      this.dirty = false;
      // These calls force bits 0, 3, 9, 11 and 12 of flags on, on top of the initial mask.
      this.setActive(true);
      this.setDroppable(true);
      this.setTransparent(true);
      this.setSelectable(true);
      this.setScrollable(true);
   }

   boolean isWrapped() {
      // Reads bit 9 (512), which setSelectable writes.
      return (this.flags & 512) != 0;
   }

   boolean isLocked() {
      // Reads bit 10 (1024), which setDraggable writes.
      return (this.flags & 1024) != 0;
   }

   boolean isVisibleFlag() {
      return (this.flags & 8192) != 0;
   }

   boolean isEnabled() {
      return (this.flags & 16384) != 0;
   }

   boolean isReadOnly() {
      return (this.flags & 32768) != 0;
   }

   boolean isSelected() {
      return (this.flags & 65536) != 0;
   }

   boolean isExpanded() {
      return (this.flags & 131072) != 0;
   }

   String keyFor(Document2 document) {
      // Joins the qualifier and the name with "!", so qualifier "Sheet1" and name "Total" give
      // "Sheet1!Total". A null name is concatenated as the text "null".
      return document.getQualifier() + "!" + this.name;
   }

   void setLevel(int level) {
      // -993 is the complement of 992 (31 << 5), so this clears bits 5–9 first. Level must stay
      // within 0–31, because any higher bits of level shift past bit 9 into other state bits. For
      // example, setLevel(3) stores 96.
      this.state &= -993;
      this.state |= level << 5;
   }

   void setAscending(boolean value) {
      if (value) {
         this.state |= 1;
      } else {
         this.state &= -2;
      }

   }

   boolean isFixed() {
      return (this.flags & 262144) != 0;
   }

   void setAlignment(int alignment) {
      // -193 clears both alignment bits (64 and 128) first. Any value other than 1 or 2 therefore
      // leaves alignment at 0.
      this.flags &= -193;
      switch(alignment) {
      case 0:
         return;
      case 1:
         this.flags |= 64;
         return;
      case 2:
         // Case 2 falls through to an empty default, so setting bit 128 is its only effect.
         this.flags |= 128;
      default:
      }
   }

   void setDescending(boolean value) {
      if (value) {
         this.state |= 2;
      } else {
         this.state &= -3;
      }

   }

   boolean isSorted() {
      return (this.flags & 524288) != 0;
   }

   void setCompact(boolean value) {
      if (value) {
         this.state |= 4;
      } else {
         this.state &= -5;
      }

   }

   boolean isCached() {
      return (this.flags & 16777216) != 0;
   }

   void setMultiline(boolean value) {
      if (value) {
         this.state |= 8;
      } else {
         this.state &= -9;
      }

   }

   boolean isDirty() {
      return (this.flags & 33554432) != 0;
   }

   void setItalic(boolean value) {
      if (value) {
         this.state |= 16;
      } else {
         this.state &= -17;
      }

   }

   boolean isValid() {
      return (this.flags & 67108864) != 0;
   }

   void setActive(boolean value) {
      if (value) {
         this.flags |= 1;
      } else {
         this.flags &= -2;
      }

   }

   boolean isAscending() {
      return (this.state & 1) != 0;
   }

   void setPinned(boolean value) {
      if (value) {
         this.flags |= 2;
      } else {
         this.flags &= -3;
      }

   }

   boolean isDescending() {
      return (this.state & 2) != 0;
   }

   void setBordered(boolean value) {
      if (value) {
         this.flags |= 4;
      } else {
         this.flags &= -5;
      }

   }

   boolean isCompact() {
      return (this.state & 4) != 0;
   }

   void setScrollable(boolean value) {
      if (value) {
         this.flags |= 8;
      } else {
         this.flags &= -9;
      }

   }

   boolean isHidden() {
      // Reads state bit 3, the same bit that setMultiline writes.
      return (this.state & 8) != 0;
   }

   void setResizable(boolean value) {
      if (value) {
         this.flags |= 16;
      } else {
         this.flags &= -17;
      }

   }

   boolean isItalic() {
      return (this.state & 16) != 0;
   }

   void setClosable(boolean value) {
      if (value) {
         this.flags |= 32;
      } else {
         this.flags &= -33;
      }

   }

   public boolean isTransparent() {
      return (this.flags & 4096) != 0;
   }

   public int getIndex() {
      return this.index;
   }

   void setMovable(boolean value) {
      if (value) {
         this.flags |= 256;
      } else {
         this.flags &= -257;
      }

   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   void setSelectable(boolean value) {
      if (value) {
         this.flags |= 512;
      } else {
         this.flags &= -513;
      }

   }

   void setDraggable(boolean value) {
      if (value) {
         this.flags |= 1024;
      } else {
         this.flags &= -1025;
      }

   }

   public boolean isDroppable() {
      return (this.flags & 2048) != 0;
   }

   int getLevel() {
      // level is stored in bits 5..9 of state
      int level = this.state;
      // Shifting and then masking with 31 keeps the result in 0–31. For example, a state of 119
      // gives 3.
      level >>= 5;
      level &= 31;
      return level;
   }

   void setVisible(boolean value) {
      if (value) {
         this.flags |= 8192;
      } else {
         this.flags &= -8193;
      }

   }

   Handler getHandler() {
      // The Handler is built once with this OptionSet and returned on every later call.
      if (this.handler == null) {
         this.handler = new Handler(this);
      }

      return this.handler;
   }

   void setEnabled(boolean value) {
      if (value) {
         this.flags |= 16384;
      } else {
         this.flags &= -16385;
      }

   }

   Buffer getPrimaryBuffer() {
      // Each buffer is created on first access and kept, so callers always share the same
      // instance.
      if (this.primaryBuffer == null) {
         this.primaryBuffer = new Buffer();
      }

      return this.primaryBuffer;
   }

   void setReadOnlyFlag(boolean value) {
      if (value) {
         this.flags |= 32768;
      } else {
         this.flags &= -32769;
      }

   }

   Buffer getSecondaryBuffer() {
      if (this.secondaryBuffer == null) {
         this.secondaryBuffer = new Buffer();
      }

      return this.secondaryBuffer;
   }

   void setSelectedFlag(boolean value) {
      if (value) {
         this.flags |= 65536;
      } else {
         this.flags &= -65537;
      }

   }

   void setExpandedFlag(boolean value) {
      if (value) {
         this.flags |= 131072;
      } else {
         this.flags &= -131073;
      }

   }

   boolean isActive() {
      return (this.flags & 1) != 0;
   }

   public void setTransparent(boolean value) {
      if (value) {
         this.flags |= 4096;
      } else {
         this.flags &= -4097;
      }

   }

   boolean isPinned() {
      return (this.flags & 2) != 0;
   }

   public void setDroppable(boolean value) {
      if (value) {
         this.flags |= 2048;
      } else {
         this.flags &= -2049;
      }

   }

   boolean isBordered() {
      return (this.flags & 4) != 0;
   }

   void setFixed(boolean value) {
      if (value) {
         this.flags |= 262144;
      } else {
         this.flags &= -262145;
      }

   }

   boolean isScrollable() {
      return (this.flags & 8) != 0;
   }

   void setSorted(boolean value) {
      if (value) {
         this.flags |= 524288;
      } else {
         this.flags &= -524289;
      }

   }

   boolean isResizable() {
      return (this.flags & 16) != 0;
   }

   void setCached(boolean value) {
      if (value) {
         this.flags |= 16777216;
      } else {
         this.flags &= -16777217;
      }

   }

   boolean isClosable() {
      return (this.flags & 32) != 0;
   }

   int getAlignment() {
      // If both alignment bits were somehow set, bit 64 wins and the result is 1. With neither bit
      // set, the result is 0.
      if ((this.flags & 64) != 0) {
         return 1;
      } else {
         return (this.flags & 128) != 0 ? 2 : 0;
      }
   }

   void setDirty(boolean value) {
      if (value) {
         this.flags |= 33554432;
      } else {
         this.flags &= -33554433;
      }

   }

   void setValid(boolean value) {
      if (value) {
         this.flags |= 67108864;
      } else {
         this.flags &= -67108865;
      }

   }

   boolean isMovable() {
      return (this.flags & 256) != 0;
   }
}
