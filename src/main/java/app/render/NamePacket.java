package app.render;

import app.render.common.util.ByteConverter;

class NamePacket extends Base {
   NamePacket() {
      this.setType(442);
   }

   void setName(String name) {
      int length = 0;
      byte[] encoded = TextEncoding.encode(name);
      if(encoded != null) {
         length = encoded.length;
      }

      // Three header bytes come before the text. For example, a name encoding to 3 bytes gives a
      // length of 6.
      this.setLength((short)(length + 3));
      this.data = new byte[this.getLength()];
      // When encoding returns null, the record is just three zero bytes.
      if(encoded != null) {
         // Two-byte character count, then a flag set when the encoded text is not one byte per character
         System.arraycopy(ByteConverter.toShortBytes(name.length()), 0, this.data, 0, 2);
         if(encoded.length != name.length()) {
            this.data[2] = 1;
         }

         System.arraycopy(encoded, 0, this.data, 3, this.getLength() - 3);
      }
   }
}
