/*
 * Builds a fixed-layout byte record from a Record into the inherited data array. The layout is a
 * 27-byte header, then 8 bytes per entry for its row and column bounds, then flag, kind and
 * name-length fields, the encoded name, and any trailing bytes from record.data. The constructor
 * fixes the record type, and writeRecord sizes and fills the buffer in one pass.
 */
package app.render;

import app.render.common.util.ByteConverter;

class NameRecordWriter extends Base {
   public NameRecordWriter() {
      this.setType(2152);
   }

   void writeRecord(Record record) {
      // The size is 27 header bytes, plus 8 per entry, plus 11 fixed bytes, plus 2 per name
      // character; for example, 2 entries and the name "Ab" give 27+16+8+3+4 = 58.
      this.setLength((short)(27 + record.entries.size() * 8 + 8 + 3 + record.getName().length() * 2));
      if (record.data != null) {
         this.setLength((short)(this.getLength() + record.data.length));
      }

      this.data = new byte[this.getLength()];
      this.data[0] = 104;
      this.data[1] = 8;
      this.data[12] = 2;
      // The entry count goes into the header at byte 19 as two bytes.
      System.arraycopy(ByteConverter.toBytes(record.entries.size()), 0, this.data, 19, 2);
      int offset = 27;

      for(int i = 0; i < record.entries.size(); ++i) {
         Entry entry = (Entry)record.entries.get(i);
         System.arraycopy(ByteConverter.toBytes(entry.firstRow), 0, this.data, offset, 2);
         System.arraycopy(ByteConverter.toBytes(entry.lastRow), 0, this.data, offset + 2, 2);
         System.arraycopy(ByteConverter.toBytes(entry.firstColumn), 0, this.data, offset + 4, 2);
         System.arraycopy(ByteConverter.toBytes(entry.lastColumn), 0, this.data, offset + 6, 2);
         offset += 8;
      }

      // This byte follows the last entry and marks that trailing record data will be appended.
      if (record.data != null) {
         this.data[offset] = 1;
      }

      offset += 4;
      System.arraycopy(ByteConverter.toBytes(record.getKind()), 0, this.data, offset, 2);
      offset += 4;
      System.arraycopy(ByteConverter.toBytes(record.getName().length()), 0, this.data, offset, 2);
      offset += 2;
      // This marker byte sits just before the name, which is copied as two bytes per character.
      this.data[offset] = 1;
      ++offset;
      System.arraycopy(TextCodec.getInstance().encode(record.getName()), 0, this.data, offset, record.getName().length() * 2);
      offset += record.getName().length() * 2;
      if (record.data != null) {
         System.arraycopy(record.data, 0, this.data, offset, record.data.length);
      }

   }
}
