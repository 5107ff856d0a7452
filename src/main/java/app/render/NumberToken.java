/*
 * Numeric token (kind 9) that packs formatting choices into one typeCode byte and keeps start and
 * end bounds read and written through RangeParser. setFormat encodes five arguments into typeCode;
 * decodeFlags unpacks it into a seven-element boolean array.
 */
package app.render;

class NumberToken extends Token {
   byte typeCode;
   String text;
   Entry parent;
   byte prefix;
   boolean fixedWidth;
   boolean hasSign;
   int start;
   int end;
   int count;
   int lineIndex = -1;

   /**
    * Precedence: third gives 2 whatever the others are; otherwise second gives 1 or 4, and neither
    * gives 0 or 3, the choice depending on first.
    */
   static int combineFlags(boolean first, boolean second, boolean third) {
      if (third) {
         return 2;
      } else if (second) {
         return first ? 1 : 4;
      } else {
         return first ? 0 : 3;
      }
   }

   @Override
   public int getKind() {
      return 9;
   }

   /**
    * Single-element arrays serve as out parameters for RangeParser.parse, and both bounds start at
    * 0.
    */
   void parseBounds(String value) {
      int[] startOut = new int[]{0};
      int[] endOut = new int[]{0};
      RangeParser.parse(value, startOut, endOut);
      this.start = startOut[0];
      this.end = endOut[0];
   }

   void setFormat(boolean date, boolean prefixed, boolean marked, boolean extended, int style) {
      boolean odd;
      boolean fixed = false;
      boolean grouped;
      // Style sets two bits: styles 0 and 1 are odd, styles 1 and 4 grouped, style 2 fixed, and 3
      // or any other value is none of these.
      switch(style) {
      case 0:
         odd = true;
         grouped = false;
         break;
      case 1:
         odd = true;
         grouped = true;
         break;
      case 2:
         odd = false;
         fixed = true;
         grouped = false;
         break;
      case 3:
      default:
         odd = false;
         grouped = false;
         break;
      case 4:
         odd = false;
         grouped = true;
      }

      byte code = 0;
      // A fixed style always ends with code 38 and ignores every other argument.
      if (fixed) {
         this.typeCode = 38;
         return;
      } else if (extended) {
         code = (byte)(odd ? 61 : 60);
      } else if (date) {
         code = (byte)(odd ? 59 : 58);
      } else if (grouped) {
         code = (byte)(odd ? 43 : 42);
      } else {
         code = (byte)(odd ? 37 : 36);
      }

      if (marked) {
         code = (byte)(code | 64);
      }

      // Example: style 4 with no other option gives 42, and prefixed turns it into 42 | 96 = 106.
      this.typeCode = prefixed ? (byte)(code | 96) : code;
   }

   boolean[] decodeFlags() {
      boolean prefixed = false;
      boolean marked = false;
      byte code = this.typeCode;
      // Masking with 255 tests the signed byte as unsigned; the 96 test runs first because a
      // prefixed code also has the 64 bit.
      if ((code & 255 & 96) == 96) {
         prefixed = true;
      } else if ((code & 255 & 64) == 64) {
         marked = true;
      }

      boolean date = false;
      boolean extended = false;
      boolean odd = false;
      boolean grouped = false;
      boolean fixed = false;
      switch(this.typeCode) {
      case 37:
         odd = true;
         break;
      case 38:
         odd = true;
         fixed = true;
         break;
      case 42:
         grouped = true;
         break;
      case 43:
         odd = true;
         grouped = true;
         break;
      case 58:
         date = true;
         break;
      case 59:
         date = true;
         odd = true;
         break;
      case 60:
         extended = true;
         grouped = true;
         break;
      case 61:
         extended = true;
         odd = true;
         grouped = true;
         break;
      default:
         break;
      }

      // The order matches setFormat's first four parameters, followed by the three style bits.
      return new boolean[]{date, prefixed, marked, extended, odd, grouped, fixed};
   }

   String toDisplayString() {
      return RangeParser.format(this.start, this.end);
   }
}
