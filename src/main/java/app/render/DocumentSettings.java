/*
 * Holds page and view settings, packing enumerated choices into bit ranges of modeBits and boolean
 * options into flagValues. presentFlags records which settings were ever set, so getters can fall
 * back for untouched ones. Each setter marks its bit and then calls listener.onChanged(), so the
 * constructor's listener must be non-null before any setter runs. Margins are raw integers
 * converted through NumberUtil, and the outline and metadata objects are created lazily.
 */
package app.render;

import app.render.common.util.MathUtil;

public class DocumentSettings {
   int maxWidth;
   OutlineNode outline;
   Metadata metadata;
   private int bottomMargin;
   private int rightMargin;
   private int topMargin;
   private int leftMargin;
   String name;
   int scale;
   private int pageLayout;
   /**
    * Bit ranges: 0-2 mode, 3-5 secondary mode, 6-9 style, 10-11 pane mode, 12-13 display pane.
    */
   private int modeBits;
   int offset;
   /**
    * Values of boolean options; a bit here only counts where the same bit is set in presentFlags.
    */
   int flagValues;
   /**
    * Bits of settings set explicitly; markFlag also uses 4, 8, 16, 32, 64 and 2048 for mode,
    * secondary mode, style, display pane, pane mode and page layout.
    */
   int presentFlags;
   DocumentListener listener;

   DocumentSettings(DocumentListener listener) {
      super();
      this.scale = 0;
      this.maxWidth = 100000;
      this.offset = 0;
      this.metadata = null;
      this.leftMargin = 45720;
      this.topMargin = 45720;
      this.rightMargin = 91440;
      this.bottomMargin = 91440;
      this.listener = listener;
   }

   /**
    * Groups styles: 0, 2 and 3 give 0; 4 gives 1; 5 and 6 give 3; 1 and anything else give 2.
    */
   int getStyleCategory() {
      int style = this.getStyle();
      switch(style) {
      case 0:
      case 2:
      case 3:
         return 0;
      case 1:
      default:
         return 2;
      case 4:
         return 1;
      case 5:
      case 6:
         return 3;
      }
   }

   int getStyleKind() {
      return this.getStyle() == 6 ? 2 : 1;
   }

   public void setTopMarginPoints(double points) {
      this.setTopMargin(NumberUtil.pointsToEmu(points));
   }

   void setPageLayout(int layout) {
      this.markFlag(2048);
      this.pageLayout = layout;
      this.listener.onChanged();
   }

   /**
    * When the source has a name, only the name is copied and every other field keeps its value.
    * Otherwise flags, modes, margins, scale, width and offset are copied, and the outline and
    * metadata are rebuilt as new objects, with the outline owned by this instance. No change event
    * fires.
    */
   void copyFrom(DocumentSettings source, CopyOptions options) {
      this.name = source.name;
      if (this.name == null) {
         this.flagValues = source.flagValues;
         this.modeBits = source.modeBits;
         this.presentFlags = source.presentFlags;
         this.pageLayout = source.pageLayout;
         if (source.outline != null) {
            this.outline = new OutlineNode(this);
            this.outline.copyFrom(source.outline, options);
         }

         if (source.metadata != null) {
            this.metadata = new Metadata();
            this.metadata.copyFrom(source.metadata);
         }

         this.rightMargin = source.rightMargin;
         this.bottomMargin = source.bottomMargin;
         this.topMargin = source.topMargin;
         this.scale = source.scale;
         this.leftMargin = source.leftMargin;
         this.maxWidth = source.maxWidth;
         this.offset = source.offset;
      }
   }

   void setFlag4096(boolean value) {
      this.setFlags(4096, value);
      this.listener.onChanged();
   }

   boolean isFlag4096() {
      return this.isFlagSet(4096, false);
   }

   /**
    * Returns the fallback for a flag never set, so on a new instance isFlag1024On and isFlag1On
    * read true while the other flags read false.
    */
   boolean isFlagSet(int flag, boolean fallback) {
      return this.hasFlag(flag) ? (flag & this.flagValues) != 0 : fallback;
   }

   public void setRightMarginPoints(double points) {
      this.setRightMargin(NumberUtil.pointsToEmu(points));
   }

   /**
    * Each margin setter also records option 1024 as explicitly off, which fires the listener.
    */
   void setLeftMargin(int margin) {
      this.leftMargin = margin;
      this.setFlag1024(false);
   }

   /**
    * Marks the bit present even when clearing it, so an explicit false stays distinct from unset.
    */
   void setFlags(int flag, boolean value) {
      this.presentFlags |= flag;
      if (value) {
         this.flagValues |= flag;
      } else {
         this.flagValues &= ~flag;
      }

   }

   void setFlag512(boolean value) {
      this.setFlags(512, value);
      this.listener.onChanged();
   }

   boolean isFlag512() {
      return this.isFlagSet(512, false);
   }

   public void setBottomMarginPoints(double points) {
      this.setBottomMargin(NumberUtil.pointsToEmu(points));
   }

   void setTopMargin(int margin) {
      this.topMargin = margin;
      this.setFlag1024(false);
   }

   void setFlag2(boolean value) {
      this.setFlags(2, value);
      this.listener.onChanged();
   }

   boolean isFlag2() {
      return this.isFlagSet(2, false);
   }

   /**
    * Creates metadata with code 202 on the first call; when it carries a name, it is resolved
    * again through MetadataRegistry on every call.
    */
   Metadata getMetadata() {
      if (this.metadata == null) {
         this.metadata = new Metadata();
         this.metadata.code = 202;
      }

      if (this.metadata.name != null) {
         MetadataRegistry.resolve(this.metadata.name, this.metadata);
      }

      return this.metadata;
   }

   public void setLeftMarginPoints(double points) {
      this.setLeftMargin(NumberUtil.pointsToEmu(points));
   }

   void setRightMargin(int margin) {
      this.rightMargin = margin;
      this.setFlag1024(false);
   }

   void setFlag256(boolean value) {
      this.setFlags(256, value);
      this.listener.onChanged();
   }

   OutlineNode getOrCreateOutline() {
      if (this.outline == null) {
         this.outline = new OutlineNode(this);
      }

      return this.outline;
   }

   void setBottomMargin(int margin) {
      this.bottomMargin = margin;
      this.setFlag1024(false);
   }

   public void setFlag1024(boolean value) {
      this.setFlags(1024, value);
      this.listener.onChanged();
   }

   /**
    * Unlike getOrCreateOutline, refreshes the outline through OutlineRegistry whenever it has a
    * reference or target.
    */
   OutlineNode getOutline() {
      if (this.outline == null) {
         this.outline = new OutlineNode(this);
      }

      if (this.outline.reference != null || this.outline.target != null) {
         OutlineRegistry.refresh(this.outline);
      }

      return this.outline;
   }

   /**
    * Only 1, 3, 6 and 8 get nonzero bits; every other mode stores 0, which getMode reads back as
    * 7, so setMode(2) followed by getMode() returns 7.
    */
   void setMode(int mode) {
      byte bits;
      switch(mode) {
      case 1:
         bits = 2;
         break;
      case 2:
      case 4:
      case 5:
      default:
         bits = 0;
         break;
      case 3:
         bits = 4;
         break;
      case 6:
         bits = 3;
         break;
      case 7:
         bits = 0;
         break;
      case 8:
         bits = 1;
      }

      this.markFlag(4);
      // -8 is ~7, clearing bits 0-2 before the new value is OR-ed in.
      this.modeBits &= -8;
      this.modeBits |= bits;
      this.listener.onChanged();
   }

   public void setFlag128(boolean value) {
      this.setFlags(128, value);
      this.listener.onChanged();
   }

   int getPageLayout() {
      return this.pageLayout;
   }

   /**
    * Stores into bits 3-5; an unmapped mode such as 2 stores 0, which getSecondaryMode reads back
    * as 9.
    */
   void setSecondaryMode(int mode) {
      byte bits;
      switch(mode) {
      case 0:
         bits = 1;
         break;
      case 1:
         bits = 2;
         break;
      case 2:
      default:
         bits = 0;
         break;
      case 3:
         bits = 4;
         break;
      case 6:
         bits = 3;
      }

      this.markFlag(8);
      this.modeBits &= -57;
      this.modeBits |= bits << 3;
      this.listener.onChanged();
   }

   public void setFlag512Negated(boolean value) {
      this.setFlag512(!value);
   }

   /**
    * Codes outside 0 to 3 leave the style unchanged, and code 3 keeps an existing style 6.
    */
   void setPageFormatCode(int formatCode) {
      switch(formatCode) {
      case 0:
         this.setStyle(3);
         break;
      case 1:
         this.setStyle(4);
         break;
      case 2:
         this.setStyle(1);
         break;
      case 3:
         if (this.getStyle() != 6) {
            this.setStyle(5);
         }
      }

   }

   public void setFlag1(boolean value) {
      this.setFlags(1, value);
      this.listener.onChanged();
   }

   public boolean isFlag128() {
      return this.isFlagSet(128, false);
   }

   public double getTopMarginPoints() {
      return NumberUtil.emuToPoints(this.getTopMarginRaw());
   }

   void applyLayoutOption(int option) {
      if (option == 2) {
         this.setStyle(6);
      }

   }

   public double getRightMarginPoints() {
      return NumberUtil.emuToPoints(this.getRightMarginRaw());
   }

   boolean hasFlag(int flag) {
      return (flag & this.presentFlags) != 0;
   }

   public double getBottomMarginPoints() {
      return NumberUtil.emuToPoints(this.getBottomMarginRaw());
   }

   void markFlag(int flag) {
      this.presentFlags |= flag;
   }

   public void setDisplayPane(int pane) {
      // -12289 is ~12288, clearing bits 12-13; a pane other than 0 or 1 leaves them clear, and
      // getDisplayPane then reads 2.
      this.modeBits &= -12289;
      switch(pane) {
      case 0:
         this.modeBits |= 4096;
         break;
      case 1:
         this.modeBits |= 8192;
      }

      this.markFlag(32);
      this.listener.onChanged();
   }

   public boolean isFlag512Off() {
      return !this.isFlag512();
   }

   /**
    * Converts the fixed-point scale through NumberUtil.fromFixed and rounds it to three decimals.
    */
   public double getScaleValue() {
      return MathUtil.round(NumberUtil.fromFixed(this.scale), 3);
   }

   public void setPaneMode(int mode) {
      // -3073 is ~3072, clearing bits 10-11 before the chosen bit is set.
      this.modeBits &= -3073;
      switch(mode) {
      case 0:
         this.modeBits |= 1024;
         break;
      case 1:
         this.modeBits |= 2048;
      }

      this.markFlag(64);
      this.listener.onChanged();
   }

   /**
    * Returns 2 both when no pane was ever set and when the bits hold no recognized value.
    */
   public int getDisplayPane() {
      if (!this.hasFlag(32)) {
         return 2;
      } else {
         int bits = this.modeBits & 12288;
         switch(bits) {
         case 0:
            return 2;
         case 4096:
            return 0;
         case 8192:
            return 1;
         default:
            return 2;
         }
      }
   }

   /**
    * Stores styles 0 to 6 in bits 6-9 as 3, 0, 6, 5, 4, 1, 2; any other style stores 0 and reads
    * back as 1.
    */
   public void setStyle(int style) {
      byte bits;
      switch(style) {
      case 0:
         bits = 3;
         break;
      case 1:
      default:
         bits = 0;
         break;
      case 2:
         bits = 6;
         break;
      case 3:
         bits = 5;
         break;
      case 4:
         bits = 4;
         break;
      case 5:
         bits = 1;
         break;
      case 6:
         bits = 2;
      }

      // -961 is ~960, clearing the four style bits.
      this.modeBits &= -961;
      this.modeBits |= bits << 6;
      this.markFlag(16);
      this.listener.onChanged();
   }

   /**
    * Checks the field first so asking for the code never creates metadata; an absent object
    * reports 202.
    */
   public int getMetadataCode() {
      return this.metadata == null ? 202 : this.getMetadata().code;
   }

   public int getPaneMode() {
      if (!this.hasFlag(64)) {
         return 2;
      } else {
         int bits = this.modeBits & 3072;
         switch(bits) {
         case 0:
            return 2;
         case 1024:
            return 0;
         case 2048:
            return 1;
         default:
            return 2;
         }
      }
   }

   public int getStyle() {
      // Reverses setStyle's table; field values 7 and up, which setStyle never writes, fall to
      // style 1.
      switch((this.modeBits & 960) >> 6) {
      case 0:
         return 1;
      case 1:
         return 5;
      case 2:
         return 6;
      case 3:
         return 0;
      case 4:
         return 4;
      case 5:
         return 3;
      case 6:
         return 2;
      default:
         return 1;
      }
   }

   public double getLeftMarginPoints() {
      return NumberUtil.emuToPoints(this.getLeftMarginRaw());
   }

   int getLeftMarginRaw() {
      return this.leftMargin;
   }

   int getTopMarginRaw() {
      return this.topMargin;
   }

   public boolean isFlag1024On() {
      return this.isFlagSet(1024, true);
   }

   public boolean isFlag1On() {
      return this.isFlagSet(1, true);
   }

   int getRightMarginRaw() {
      return this.rightMargin;
   }

   int getBottomMarginRaw() {
      return this.bottomMargin;
   }

   /**
    * Field values 0 and 5 to 7 all read as mode 7.
    */
   int getMode() {
      switch(this.modeBits & 7) {
      case 0:
      default:
         return 7;
      case 1:
         return 8;
      case 2:
         return 1;
      case 3:
         return 6;
      case 4:
         return 3;
      }
   }

   int getSecondaryMode() {
      switch((this.modeBits & 56) >> 3) {
      case 0:
      default:
         return 9;
      case 1:
         return 0;
      case 2:
         return 1;
      case 3:
         return 6;
      case 4:
         return 3;
      }
   }
}
