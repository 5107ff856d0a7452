/*
 * Holds one image's byte body, with flags and a record code chosen from its format's image type,
 * and computes how many bytes it occupies. The three-argument constructor fills these for types 2
 * to 7 and rejects others; the one-argument form leaves body, flags and code unset. Size queries
 * read format.imageType, so format must be non-null.
 */
package app.render;

class ImageRecord2 {
   byte type;
   byte state;
   int size;
   private byte[] body;
   private int flags;
   private short code;
   private byte[] extraData = null;
   private FormatInfo format;
   /**
    * Starts at -1; copyFrom does not copy it.
    */
   byte kind = -1;

   ImageRecord2(FormatInfo format) {
      super();
      this.format = format;
   }

   ImageRecord2(FormatInfo format, byte[] body, int size) {
      super();
      this.format = format;
      this.body = body;
      this.type = 0;
      this.state = -2;
      this.size = size;
      short recordCode;
      // Types 2 to 7 each get their own flags value, 61466 to 61471 in order, and their own record
      // code; any other type throws IllegalArgumentException.
      switch(this.format.imageType) {
      case 2:
         this.flags = 61466;
         recordCode = 980;
         break;
      case 3:
         this.flags = 61467;
         recordCode = 534;
         break;
      case 4:
         this.flags = 61468;
         recordCode = 1346;
         break;
      case 5:
         this.flags = 61469;
         recordCode = 1130;
         break;
      case 6:
         this.flags = 61470;
         recordCode = 1760;
         break;
      case 7:
         this.flags = 61471;
         recordCode = 1960;
         break;
      default:
         throw new IllegalArgumentException("Unsupported image format.");
      }

      this.code = recordCode;
   }

   void setFlags(int flags) {
      this.flags = flags;
   }

   /**
    * Copies body and extraData into new arrays, so later edits to the source arrays do not reach
    * this record; format and kind are left as they are.
    */
   void copyFrom(ImageRecord2 source) {
      if (source.body == null) {
         this.body = null;
      } else {
         this.body = new byte[source.body.length];
         System.arraycopy(source.body, 0, this.body, 0, this.body.length);
      }

      this.type = source.type;
      this.state = source.state;
      this.size = source.size;
      this.flags = source.flags;
      this.code = source.code;
      if (source.extraData != null) {
         this.extraData = new byte[source.extraData.length];
         System.arraycopy(source.extraData, 0, this.extraData, 0, source.extraData.length);
      } else {
         this.extraData = null;
      }

   }

   void setCode(short code) {
      this.code = code;
   }

   /**
    * Stores the array reference as given, without the copy that copyFrom makes.
    */
   void setExtraData(byte[] extraData) {
      this.extraData = extraData;
   }

   byte[] getExtraData() {
      return this.extraData;
   }

   /**
    * Example: a 100-byte body of type 2 with extra data gives 16 + 50 + 100 = 166; type 5 without
    * extra data gives 17 + 100 = 117; no body gives 0.
    */
   long getTotalSize() {
      return this.getBody() == null ? 0L : this.computeHeaderSize() + this.getBody().length;
   }

   void setBody(byte[] body) {
      this.body = body;
   }

   int getFlags() {
      return this.flags;
   }

   short getCode() {
      return this.code;
   }

   byte[] getBody() {
      return this.body;
   }

   /**
    * The header adds 16 when extra data exists, plus 50 for types 2 to 4 or 17 for the rest.
    */
   int computeHeaderSize() {
      if (this.getBody() == null) {
         return 0;
      } else {
         int headerSize = this.extraData != null ? 16 : 0;
         if (this.isSpecialFormat()) {
            headerSize += 50;
         } else {
            headerSize += 17;
         }

         return headerSize;
      }
   }

   boolean isSpecialFormat() {
      byte imageType = this.format.imageType;
      return imageType == 2 || imageType == 3 || imageType == 4;
   }
}
