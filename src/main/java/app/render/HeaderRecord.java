/*
 * Builds a type 447 record: bytes 0-3 flags, 4-5 size, 6-9 index, then the name from byte 10; the
 * buffer is 14 bytes plus two per name character, so a 3-character name gives 20.
 */
package app.render;

import app.render.common.util.ByteConverter;

class HeaderRecord extends BaseRecord {
   HeaderRecord(OptionSet options) {
      super();
      this.recordType = 447;
      this.data = new byte[14 + options.name.length() * 2];
      System.arraycopy(ByteConverter.toBytes(options.flags), 0, this.data, 0, 4);
      System.arraycopy(ByteConverter.toBytes(options.size), 0, this.data, 4, 2);
      System.arraycopy(ByteConverter.toBytes(options.index), 0, this.data, 6, 4);
      BiffStrings.writeString(this.data, 10, options.name);
   }
}
