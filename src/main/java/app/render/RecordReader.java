/*
 * Reads sheet option records from a Reader into the workbook's sheet writer. parse resets the
 * constant pool, stores the reader, registry, workbook and sheet name, then reads record ids until
 * record 1116. Record 1083 is decoded by readSheetRecord, which builds a ChartOptions, adds it to
 * the sheet writer, decodes its flag byte and fields, and registers its index entry. Other records
 * are skipped by their declared length.
 */
package app.render;

import app.render.common.util.ByteConverter;

class RecordReader {

    private int recordId;
    private Reader sheetData;
    private byte[] payload;
    private int recordSize;
    private ParseContext2 owner;
    private SheetWriter sheetWriter;
    private ConstantPool styles;
    private ChartOptions sheetInfo;
    private Registry registry;
    private Document2 workbook;
    private String sheetName;

    RecordReader(ParseContext2 owner, Registry registry) {
        this.owner = owner;
        this.styles = this.owner.constantPool;
        this.registry = registry;
    }

    private void readSheetRecord() {
        this.sheetInfo = new ChartOptions(this.sheetWriter);
        if (this.sheetName != null) {
            this.sheetInfo.theme = this.sheetName;
        }

        this.sheetWriter.add(this.sheetInfo);
        this.payload = this.sheetData.readBytes();
        // Bit 0 marks default, bit 1 a comment field, bit 2 a trailing index field, and bit 3
        // built-in.
        byte flags = this.payload[0];
        this.sheetInfo.setDefault((flags & 1) != 0);
        boolean hasComment = (flags & 2) != 0;
        boolean hasTrailingIndex = (flags & 4) != 0;
        this.sheetInfo.setBuiltIn((flags & 8) != 0);
        // Fixed fields are read at offsets 1, 5, 9 and 13, four bytes apart, ahead of the variable
        // part at 17.
        this.sheetInfo.setIndex(ByteConverter.readValue(this.payload, 1));
        this.sheetInfo.columnCount = ByteConverter.readValue(this.payload, 5);
        this.sheetInfo.rowCount = ByteConverter.readValue(this.payload, 9);
        this.sheetInfo.setReference(ByteConverter.readValue(this.payload, 13));
        // variable-length fields start at offset 17; each read advances the offset
        int[] offset = {17};
        this.sheetInfo.setName(ByteReader.read(this.payload, offset));
        // This read replaces the reference taken from offset 13.
        this.sheetInfo.setReference(ByteReader.read(this.payload, offset));
        if (hasComment) {
            this.sheetInfo.setComment(ByteReader.read(this.payload, offset));
        }

        if (hasTrailingIndex) {
            // When present, this replaces the index taken from offset 1.
            this.sheetInfo.setIndex(ByteReader.read(this.payload, offset));
        }

        this.registry.optionsIndex.put(this.sheetInfo.indexKey, this.sheetInfo.indexValue);
    }

    void parse(Registry registry, Reader reader, String source, String sheetName) {
        this.styles.reset();
        this.sheetData = reader;
        // The registry passed here replaces the one given to the constructor.
        this.registry = registry;
        this.workbook = registry.document;
        this.sheetWriter = this.workbook.getSheetWriter();
        this.sheetName = sheetName;

        // record 1116 ends the block, 1083 holds sheet options, others are skipped
        while (true) {
            this.recordId = this.sheetData.readRecordId();
            if (this.recordId == 1116) {
                // One byte after the end marker is consumed before returning.
                this.sheetData.skip(1L);
                return;
            }

            if (this.recordId == 1083) {
                this.readSheetRecord();
            } else {
                this.recordSize = this.sheetData.readLength();
                this.sheetData.skip(this.recordSize);
            }
        }
    }
}
