/*
 * Reads workbook settings from a stream of records. parse pulls record types from the reader until
 * type 403, sends type 398 to readWorkbookInfo and type 411 to readNameRecord, and skips the rest.
 * Both readers take the whole record body from reader.readBytes and decode fields at fixed byte
 * offsets into the shared EntryList.
 */
package app.render;

import app.render.common.util.ByteConverter;

class RecordParser {
   private int recordType;
   private byte[] buffer;
   private Reader reader;
   private EntryList workbook;

   RecordParser(EntryList workbook) {
      this.workbook = workbook;
   }

   /**
    * Reads a 7-byte reference: a short at offset followed by five unsigned bytes.
    */
   static Encoding readRef(byte[] data, int offset) {
      short token = ByteConverter.readShort(data, offset);
      return new Encoding(token, data[offset + 2] & 255, data[offset + 3] & 255, data[offset + 4] & 255, data[offset + 5] & 255, data[offset + 6] & 255);
   }

   /**
    * Layout: flag bit 2 in byte 0, a 16-byte seed at 2, a 16-byte nonce at 18, ints at 34 and 38,
    * flag bits 1 and 2 in byte 42 (standard when bit 1 is clear), and a short at 44.
    */
   private void readWorkbookInfo() {
      this.buffer = this.reader.readBytes();
      if ((this.buffer[0] & 255 & 2) != 0) {
         this.workbook.marked = true;
      }

      this.workbook.seed = new byte[16];
      System.arraycopy(this.buffer, 2, this.workbook.seed, 0, 16);
      this.workbook.nonce = new byte[16];
      System.arraycopy(this.buffer, 18, this.workbook.nonce, 0, 16);
      this.workbook.index = ByteConverter.readInt(this.buffer, 34);
      this.workbook.minCount = ByteConverter.readInt(this.buffer, 38);
      this.workbook.standard = (this.buffer[42] & 255 & 1) == 0;
      this.workbook.enabled = (this.buffer[42] & 255 & 2) != 0;
      this.workbook.limit = ByteConverter.readShort(this.buffer, 44);
   }

   private void readNameRecord() {
      // The context is registered before the record is read and settings is attached as its
      // styles, so the fields filled below appear on the registered entry.
      ParseContext ctx = new ParseContext(this.workbook);
      this.workbook.addEntry(ctx);
      PrintSettings settings = new PrintSettings();
      ctx.styles = settings;
      this.buffer = this.reader.readBytes();
      settings.data = new byte[16];
      System.arraycopy(this.buffer, 14, settings.data, 0, 16);
      settings.encoder = readRef(this.buffer, 30);
      settings.quality = ByteConverter.readShort(this.buffer, 38);
      settings.length = ByteConverter.readInt(this.buffer, 40);
      settings.offset = ByteConverter.readInt(this.buffer, 44);
      settings.name = ByteReader.readString(this.buffer, 48);
      // each string takes a 4-byte length prefix plus two bytes per character
      int nextOffset = 48 + 4 + (settings.name == null ? 0 : settings.name.length() * 2);
      // With a two-character name, the title starts at 48 + 4 + 4 = 56.
      settings.title = ByteReader.readString(this.buffer, nextOffset);
      nextOffset += 4 + (settings.title == null ? 0 : settings.title.length() * 2);
      // Widths are 2-byte words read as unsigned, and heights are 4-byte ints. A count of zero or
      // less leaves the array unset.
      int count = ByteConverter.readInt(this.buffer, nextOffset);
      nextOffset += 4;
      if (count > 0) {
         settings.widths = new int[count];

         for(int i = 0; i < count; ++i) {
            settings.widths[i] = ByteConverter.readWord(this.buffer, nextOffset) & 0xffff;
            nextOffset += 2;
         }
      }

      count = ByteConverter.readInt(this.buffer, nextOffset);
      nextOffset += 4;
      if (count > 0) {
         settings.heights = new int[count];

         for(int i = 0; i < count; ++i) {
            settings.heights[i] = ByteConverter.readInt(this.buffer, nextOffset);
            nextOffset += 4;
         }
      }

   }

   void parse(Reader reader) {
      this.reader = reader;

      while(true) {
         this.recordType = reader.nextRecord();
         switch(this.recordType) {
         case 398:
            this.readWorkbookInfo();
            break;
         case 403:
            return;
         case 411:
            this.readNameRecord();
         }
      }
   }
}
