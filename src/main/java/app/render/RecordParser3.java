/*
 * Reads a stream of typed records from a Reader into the document held by a DocumentHolder. parse
 * dispatches on each record type. A 343 record builds a new Element2 and makes it current, and the
 * header, entry-list, filter and flag records that follow fill it, so one must come first or
 * current is still null. Entry lists and entries run their own nested loops, each ended by its
 * closing type after one skipped byte. Unknown types are skipped by their stated length, and the
 * instance readers share the buffer, opcode and skipLength fields.
 */
package app.render;

import app.render.common.util.ByteConverter;
import app.render.common.util.StringUtil;

class RecordParser3 {

    private Document2 document;
    private Element2 current = null;
    private Reader source;
    private byte[] buffer;
    private int opcode;
    private int skipLength;


    RecordParser3(ParseContext2 parseContext) {
        // nothing of the context is kept
    }


    /**
     * Decodes a fixed layout: the id from bytes 0 to 3, the flag from bit value 2 of byte 4 (0x03
     * gives true, 0x01 false), the type from byte 8 and the text from offset 12.
     */
    static Header parseHeader(byte[] buffer) {
        Header header = new Header();
        header.setId(ByteConverter.toInt(buffer, 0));
        header.flag = (buffer[4] & 0xFF & 2) != 0;
        header.setType(Decoder.fromByte(buffer[8] & 0xFF));

        header.setText(ByteReader.readString(buffer, 12));

        return header;
    }


    /**
     * Builds one entry of current from its record: integer fields sit at offsets 0 to 20, and
     * three strings follow from offset 24. The node is added to current before the inner loop so
     * that attribute records (349) reach it as the last node. Formula records keep bit value 2 of
     * their first byte as the array flag and the rest as formula bytes, and 348 ends the entry.
     */
    private void readEntry(int index) {
        buffer = source.readRecord();

        // A one-element array, so each readStringAt call can move the position past the string it
        // just read.
        int[] offset = {24};

        String keyName = ByteReader.readStringAt(buffer, offset);

        EntryInfo node = new EntryInfo(current.getNodes(), keyName, index);
        node.setKey(keyName);

        current.getNodes().add(node);

        node.id = ByteConverter.toInt(buffer, 0);
        node.setType(Decoder.toNodeType(ByteConverter.toInt(buffer, 4)));
        node.headerStyle = ByteConverter.toInt(buffer, 8);
        node.dataStyle = ByteConverter.toInt(buffer, 12);
        node.totalStyle = ByteConverter.toInt(buffer, 16);

        node.setFieldId(ByteConverter.toInt(buffer, 20));

        String name = ByteReader.readStringAt(buffer, offset);
        node.setName(name);
        node.setCaption(name);

        String val = ByteReader.readStringAt(buffer, offset);
        node.setValue(val);

        while (true) {
            opcode = source.readRecordType();

            switch (opcode) {

                case 349:
                    readAttributes();
                    break;

                case 351:
                    buffer = source.readRecord();

                    node.calcIsArray = (buffer[0] & 0xFF & 2) != 0;

                    node.calcFormula = new byte[buffer.length - 1];
                    System.arraycopy(buffer, 1, node.calcFormula, 0, buffer.length - 1);

                    break;

                case 352:
                    buffer = source.readRecord();

                    node.totalIsArray = (buffer[0] & 0xFF & 2) != 0;

                    node.totalFormula = new byte[buffer.length - 1];
                    System.arraycopy(buffer, 1, node.totalFormula, 0, buffer.length - 1);

                    break;

                case 348:
                    source.skip(1);
                    return;

                default:
                    skipLength = source.readRecordLength();
                    source.skip(skipLength);
                    break;
            }
        }
    }


    private void readHeader() {
        buffer = source.readRecord();

        String url = ByteReader.readString(buffer, 4);

        current.setSourceName(url);
        // The second string's offset is the first string's length times two plus 4, plus 4 more:
        // "abc" gives 14, and a null url gives 8.
        int offset = (url == null ? 4 : url.length() * 2 + 4) + 4;

        current.setSourceText(ByteReader.readString(buffer, offset));
    }


    /**
     * Starts a new element from a range at offset 0 and fixed fields up to offset 60, adds it to
     * the document and makes it current for the records that follow.
     */
    private void readDetails() {
        buffer = source.readRecord();

        Entry key = ByteReader.readRange(buffer, 0);

        current = new Element2(document.getElements());

        current.setFirstRow(key.firstRow);
        current.setFirstColumn(key.firstColumn);
        current.setLastRow(key.lastRow);
        current.setLastColumn(key.lastColumn);

        document.getElements().add(current);

        current.type = Decoder.toElementType(ByteConverter.toInt(buffer, 16));

        current.setId(ByteConverter.toInt(buffer, 20));
        current.setHeaderRowCount(ByteConverter.toInt(buffer, 24));

        // Byte 32 holds bit flags; 0x09, for example, turns on show totals and insert row shift
        // and leaves published and auto expand off.
        int flags = buffer[32] & 0xFF;

        current.setShowTotals((flags & 1) != 0);
        current.setPublished((flags & 2) != 0);
        current.setInsertRowShift((flags & 8) != 0);
        current.setAutoExpand((flags & 0x10) != 0);

        int totalsRowCount = ByteConverter.toInt(buffer, 28);
        // A totals row count of 0 turns show totals off, whatever flag bit 1 said.
        if (totalsRowCount != 0)
            current.setTotalsRowCount(totalsRowCount);
        else
            current.setShowTotals(false);

        current.headerStyle = ByteConverter.toInt(buffer, 36);
        current.dataStyle = ByteConverter.toInt(buffer, 40);
        current.totalStyle = ByteConverter.toInt(buffer, 44);
        current.borderStyle = ByteConverter.toInt(buffer, 48);
        current.headerBorderStyle = ByteConverter.toInt(buffer, 52);
        current.totalBorderStyle = ByteConverter.toInt(buffer, 56);

        current.setConnectionId(ByteConverter.toInt(buffer, 60));

        String url = null;
        // Three strings follow from offset 64, in order: name, display name and comment.
        int[] offset = {64};

        String address = ByteReader.readStringAt(buffer, offset);

        if (!StringUtil.isNullOrEmpty(address)) {
            current.setName(address);
            url = address;
        }

        address = ByteReader.readStringAt(buffer, offset);

        if (!StringUtil.isNullOrEmpty(address)) {
            current.setDisplayName(address);

            // the second string also becomes the name when the first one was empty
            if (url == null)
                current.setName(address);
        }

        address = ByteReader.readStringAt(buffer, offset);
        current.setComment(address);
    }


    /**
     * Counts entry records (347) from 0 and passes each its position; other records are skipped
     * until 346 closes the list.
     */
    private void readEntries() {
        int index = 0;

        buffer = source.readRecord();
        // the value at offset 0 is read but not used
        ByteConverter.toInt(buffer, 0);

        while (true) {
            opcode = source.readRecordType();

            switch (opcode) {

                case 347:
                    readEntry(index++);
                    break;

                case 346:
                    source.skip(1);
                    return;

                default:
                    skipLength = source.readRecordLength();
                    source.skip(skipLength);
                    break;
            }
        }
    }


    /**
     * Replaces the value of the last node in current, the one readEntry just added, with a header
     * decoded from this record.
     */
    private void readAttributes() {
        buffer = source.readRecord();
        current.getNodes().get(current.getNodes().getCount() - 1).setValue(parseHeader(buffer));
    }


    /**
     * Bits 1, 2, 4 and 8 of byte 0 set the first-column, last-column, row-stripe and column-stripe
     * options, and the style name starts at offset 2.
     */
    private void readFlags() {
        buffer = source.readRecord();
        int flags = buffer[0] & 0xFF;

        current.setShowFirstColumn((flags & 1) != 0);
        current.setShowLastColumn((flags & 2) != 0);
        current.setShowRowStripes((flags & 4) != 0);
        current.setShowColumnStripes((flags & 8) != 0);
        current.setStyleName(ByteReader.readString(buffer, 2));
    }


    /**
     * Hands the source to ChunkReader2 to fill current's filter, so current must already exist.
     */
    private void flushRecords() {
        ChunkReader2.readBlocks(current.getFilter(), source);
    }


    public Element2 getCurrent() {
        return current;
    }


    /**
     * Prepares the document before any record is read and stores source in a field so that the
     * readers share it; returns once a 344 record is seen.
     */
    void parse(DocumentHolder holder, Reader source) {

        document = holder.document;
        document.prepare();

        this.source = source;

        while (true) {
            opcode = this.source.readRecordType();

            switch (opcode) {

                case 344:
                    this.source.skip(1);
                    return;

                case 345:
                    readEntries();
                    break;

                case 1111:
                    readHeader();
                    break;

                case 343:
                    readDetails();
                    break;

                case 161:
                    flushRecords();
                    break;

                case 513:
                    readFlags();
                    break;

                default:
                    skipLength = this.source.readRecordLength();
                    this.source.skip(skipLength);
                    break;
            }
        }
    }

}
