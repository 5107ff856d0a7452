/*
 * Builds one new Sheet from a record stream and appends it to the document's sheet list.
 * parseSheet reads record ids in a loop and sends each known id to a reader method. Unknown
 * records are skipped by their size, and the loop ends at id 315. The reader methods share
 * recordId, recordData and skipSize as scratch fields. They also rely on sheet, book and
 * stringTable, which parseSheet sets first, so parseSheet must run before any of them. Several
 * readers run their own loop over the same stream until a closing id, call skip(1), and hand
 * control back to the loop that called them.
 */
package app.render;

import java.util.ArrayList;

import app.render.common.util.ByteConverter;
import app.render.common.util.collection.ListUtil;

/**
 * One instance holds the state of the sheet being parsed in its fields, so a parse must finish
 * before another starts on the same instance.
 */
class SheetParser {
    /**
     * Taken from the book at the start of parseSheet and used to turn format ids into values in
     * readCellBlock and readColumnBlock.
     */
    private StringTable stringTable;
    private Reader recordStream;
    private Sheet sheet;
    /**
     * Id of the last record read. Nested loops overwrite it, so after a reader returns it holds
     * that reader's closing id rather than the id that started it.
     */
    private int recordId;
    /**
     * Bytes of the most recent record. Each readData call replaces them, so any offsets a reader
     * needs must be read before it calls a nested reader.
     */
    private byte[] recordData;
    private int skipSize;
    /**
     * The document that receives the new sheet. Its index also scopes the "_FILTERDATABASE" name
     * lookup.
     */
    private Document2 book;
    /**
     * Cursor from the parse context. It is reset at the start of every parseSheet and used to
     * reach the workbook's names.
     */
    private DocumentHandle context;

    /**
     * Keeps only the context cursor. Every other field is set by parseSheet.
     */
    SheetParser(ParseContext2 parseContext) {
        this.context = parseContext.cursor;
    }

    /**
     * Looks up "_FILTERDATABASE" within this book's index and attaches it to the filter when
     * found; a missing name leaves the filter's defined name as it was. ChunkReader2.readBlocks
     * then reads the filter's own records from the shared stream, whether or not the name was
     * found.
     */
    private void applyFilterDatabase(AutoFilter s) {
        NamedRange n = this.context.getWorkbook().getNames().find("_FILTERDATABASE", this.book.getIndex());
        if (n != null) {
            s.setDefinedName(n);
        }
        ChunkReader2.readBlocks(s, this.recordStream);
    }

    /**
     * Fills r from row and column-format records until id 1162 and skips any other id by its size.
     * Each field sits 4 bytes later than in readRowBlock2; for example, the column index is read
     * here at offset 4 and there at 0. A 1167 value record is added to the column made by the most
     * recent 1165, so the stream must give a 1165 before any 1167.
     */
    private void readRowBlock(RowBlock r) {
        ColumnFormat currentColumn = null;
        while (true) {
            this.recordId = this.recordStream.nextRecordId();
            switch (this.recordId) {
                case 1161:
                    this.recordData = this.recordStream.readData();
                    r.outlineLevel = this.recordData[4];
                    // Bits 256 through 32768 of this int each set one row flag. Bits below 256 are
                    // not read as flags here.
                    int i = ByteConverter.readInt(this.recordData, 8);
                    r.setOutlineLevel(this.recordData[8]);
                    r.setHidden((i & 256) != 0);
                    r.setCollapsed((i & 512) != 0);
                    r.setDyDescent((i & 1024) != 0);
                    r.setStyled((i & 2048) != 0);
                    r.setThickTop((i & 4096) != 0);
                    r.setThickBottom((i & 8192) != 0);
                    r.setPhonetic((i & 16384) != 0);
                    r.setVisibleFlag((i & 32768) != 0);
                    // The low nibble of byte 10 goes to setRowFlags.
                    r.setRowFlags((byte) ((this.recordData[10] & 255) & 15));
                    // Joins the high nibble of byte 10 with the low nibble of byte 11. For
                    // example, byte 10 = 165 and byte 11 = 3 gives (160 >> 4) + (3 << 4) = 10 + 48
                    // = 58. The byte cast makes a sum above 127 negative, so 15 + 240 = 255 is
                    // stored as -1.
                    r.rowFlags = (byte) ((((this.recordData[10] & 255) & 240) >> 4) + (((this.recordData[11] & 255) & 15) << 4));
                    // The four extra single bytes, taken from offsets 12, 16, 20 and 24, are read
                    // only for an extended row whose record is exactly 28 bytes. Any other length
                    // leaves those fields as they were.
                    if (r.isExtended() && this.recordData.length == 28) {
                        r.xfIndex = this.recordData[12];
                        r.thickness = this.recordData[16];
                        r.extraA = this.recordData[20];
                        r.extraB = this.recordData[24];
                    }
                    break;
                // 1162 ends the block. skip(1) runs before control returns to the caller's loop.
                case 1162:
                    this.recordStream.skip(1);
                    return;
                case 1165:
                    this.recordData = this.recordStream.readData();
                    // The new column is added to r.columns and becomes the target of the 1167
                    // records that follow, until the next 1165 replaces it.
                    currentColumn = new ColumnFormat();
                    ListUtil.add(r.columns, currentColumn);
                    currentColumn.setIndex(ByteConverter.readInt(this.recordData, 4));
                    // Bit 1 of this short is inverted, so enabled is true when it is clear. Bits 2
                    // through 4096 each set a flag directly. For example, j = 5 gives enabled
                    // false, hiddenFlag false and locked true.
                    short j = ByteConverter.readShort(this.recordData, 12);
                    currentColumn.enabled = (j & 1) == 0;
                    currentColumn.hiddenFlag = (j & 2) != 0;
                    currentColumn.locked = (j & 4) != 0;
                    currentColumn.hidden = (j & 8) != 0;
                    currentColumn.phonetic = (j & 16) != 0;
                    currentColumn.thick = (j & 32) != 0;
                    currentColumn.bold = (j & 64) != 0;
                    currentColumn.italic = (j & 128) != 0;
                    currentColumn.underline = (j & 256) != 0;
                    currentColumn.strike = (j & 512) != 0;
                    currentColumn.shadow = (j & 1024) != 0;
                    currentColumn.outlined = (j & 2048) != 0;
                    currentColumn.condensed = (j & 4096) != 0;
                    // Only the lowest bit of byte 14 is used.
                    currentColumn.setVisibleFlag((this.recordData[14] & 255 & 1) != 0);
                    break;
                case 1167:
                    this.recordData = this.recordStream.readData();
                    // The value list is created on the first value, so a column with no 1167
                    // records keeps values as null.
                    if (currentColumn.values == null) {
                        currentColumn.values = new ArrayList();
                    }
                    ListUtil.add(currentColumn.values, Integer.valueOf(ByteConverter.readInt(this.recordData, 4)));
                    break;
                default:
                    this.skipSize = this.recordStream.recordSize();
                    this.recordStream.skip(this.skipSize);
                    break;
            }
        }
    }

    /**
     * Reads one field-entry record into c. A status byte comes first, then a flag short at offset
     * 1, an index int at offset 3, and a length-prefixed string at offset 7.
     */
    private void readCellRecord(CellBlock c) {
        this.recordData = this.recordStream.readData();
        // A first byte of 0 or 1 leaves the block's error untouched. Any other value is turned
        // into an error by Decoder.toError and set on the block.
        if (!(this.recordData[0] == 0 || this.recordData[0] == 1)) {
            c.setError(Decoder.toError(this.recordData[0]), true);
        }
        // The entry is built over the block's entry list and then added to it.
        FieldEntry f = new FieldEntry(c.getEntries());
        c.getEntries().add(f);
        // Bits 1, 2, 4, 8, 32, 64 and 256 become entry flags. Bits 16 and 128 are not read.
        short s = ByteConverter.readShort(this.recordData, 1);
        f.setSet((s & 1) != 0);
        f.setSetFlag((s & 2) != 0);
        f.setHiddenFlag((s & 4) != 0);
        f.setOwnerFlag((s & 8) != 0);
        f.marked = (s & 32) != 0;
        f.active = (s & 64) != 0;
        f.grouped = (s & 256) != 0;
        f.setIndex(ByteConverter.readInt(this.recordData, 3));
        // The one-element array lets readLengthString hand back the offset it advanced to.
        int[] offsetHolder = new int[]{7};
        f.value = BiffStrings.readLengthString(this.recordData, offsetHolder);
    }

    /**
     * Reads a definition entry: a date from the int at offset 20, a time from the int at 24, and a
     * count at 28. It then parses the records that follow into a new RowBlock with readRowBlock,
     * which stops at 1162. readRowEntry does the same with offsets 0, 4, 8 and readRowBlock2.
     */
    private void readSheetEntry(EntryList2 e) {
        this.recordData = this.recordStream.readData();
        // The value addEntry returns is passed to get to fetch the entry to fill.
        ListEntry entry = e.get(e.addEntry());
        entry.timestampA = Decoder.toDate(ByteConverter.readInt(this.recordData, 20));
        entry.timestampB = Decoder.toTime(ByteConverter.readInt(this.recordData, 24));
        entry.count = ByteConverter.readInt(this.recordData, 28);
        RowBlock r = new RowBlock();
        ListUtil.add(entry.records, r);
        readRowBlock(r);
    }

    // Reads the item indexes that follow a row or column entry, appending them after its fixed slots.
    private void readContinuation(int[] a, int k) {
        // a[0] holds the number of slots already copied into the array, so new ints are written
        // from a[4 + j] onward. Slots 0 to 3 are the header.
        int j = a[0];
        int p = 4;
        k = 0;
        while (true) {
            this.recordId = this.recordStream.nextRecordId();
            // 298 ends the loop without setting a[2]. 389 ends it after setting a[2].
            if (this.recordId != 298) {
                if (this.recordId == 388) {
                    this.recordData = this.recordStream.readData();
                    // Each 388 record carries 4-byte ints. Trailing bytes beyond a multiple of 4
                    // are ignored.
                    int count = this.recordData.length / 4;
                    int i = 0;
                    int q = 0;
                    while (true) {
                        // The bounds check stops writing at the array's end. Leftover ints in this
                        // record are dropped, but the loop keeps reading records. For example,
                        // with a.length 8 and a[0] = 1, a 12-byte record fills a[5] to a[7]. A
                        // fourth int would land at index 8, so the inner loop stops there.
                        if (q >= count || p + j < 0 || p + j >= a.length) {
                            break;
                        }
                        a[p + j] = ByteConverter.readInt(this.recordData, i);
                        i += 4;
                        p++;
                        // k counts the ints stored across all 388 records in this call.
                        k++;
                        q++;
                    }
                } else if (this.recordId == 389) {
                    // a[2] gets the total filled count. In the example above, 3 new ints plus 1
                    // copied slot gives 4.
                    a[2] = k + j;
                    break;
                } else {
                    this.skipSize = this.recordStream.recordSize();
                    this.recordStream.skip(this.skipSize);
                }
            } else {
                break;
            }
        }
        // skip(1) runs whether the loop ended at 298 or at 389.
        this.recordStream.skip(1);
    }

    /**
     * Reads the sheet-options record. Three ints at offsets 0, 4 and 8 are split into 4-bit groups
     * of flags. Fixed fields follow at bytes 13, 14, 20 and 28, then a chain of length-prefixed
     * strings starting at offset 32. Whether each string is present is decided by flags from the
     * three ints.
     */
    private boolean readCellFormat() {
        this.recordData = this.recordStream.readData();
        int word0 = ByteConverter.readInt(this.recordData, 0);
        int word1 = ByteConverter.readInt(this.recordData, 4);
        int word2 = ByteConverter.readInt(this.recordData, 8);
        // Masking with 3840 and shifting by 8 takes bits 8 to 11. For example, word0 = 1280 gives
        // viewBits 5: row headers on, zeros off, and grid lines hidden because bit 4 is set.
        int viewBits = (word0 & 3840) >> 8;
        this.sheet.setShowRowHeaders((viewBits & 1) != 0);
        this.sheet.showZeros = (viewBits & 2) != 0;
        this.sheet.setShowGridLines((viewBits & 4) == 0);
        // The mask 15728640 selects bits 20 to 23. Bits 1 and 8 are inverted: the sheet is
        // protected when bit 1 is clear.
        int layoutBits = (word0 & 15728640) >> 20;
        this.sheet.setProtected((layoutBits & 1) == 0);
        this.sheet.setPrintRows((layoutBits & 2) != 0);
        this.sheet.showOutline = (layoutBits & 4) != 0;
        this.sheet.setShowOutline((layoutBits & 8) == 0);
        // The mask 2130706432 selects bits 24 to 30, giving a level from 0 to 127.
        this.sheet.outlineLevel = (2130706432 & word0) >> 24;
        // The long mask keeps only bit 31 of the sign-extended word, so a negative word0 yields 1
        // here. Starred is set when that bit is clear.
        this.sheet.setStarred(((word0 & 2147483648L) >> 31 & 1L) == 0L);
        // Only bits 4 and 8 of the low nibble of word1 are read. Bits 1 and 2 are not.
        int headerBits = word1 & 15;
        this.sheet.setPrintRowHeaders((headerBits & 4) != 0);
        this.sheet.setPrintColHeaders((headerBits & 8) != 0);
        int outlineBits = (word1 & 240) >> 4;
        this.sheet.setRowOutline((outlineBits & 1) != 0);
        this.sheet.setColOutline((outlineBits & 2) != 0);
        this.sheet.setSummaryBelow((outlineBits & 4) != 0);
        this.sheet.setSummaryRight((outlineBits & 8) != 0);
        int pageBits = (word1 & 3840) >> 8;
        this.sheet.setFitToPage((pageBits & 1) != 0);
        this.sheet.setCommentsVisible((pageBits & 2) != 0);
        this.sheet.setShowFormulasFlag((pageBits & 4) != 0);
        this.sheet.setZoomMode((pageBits & 8) != 0 ? 1 : 0);
        int printBits = (61440 & word1) >> 12;
        this.sheet.setPrintGridLines((printBits & 1) != 0);
        this.sheet.setPrintNotes((printBits & 2) != 0);
        this.sheet.setPrintComments((printBits & 4) != 0);
        this.sheet.setHasTitles((printBits & 8) != 0);
        // The mask 983040 selects bits 16 to 19. Bit 8 decides whether a column title string
        // follows the row title.
        int selectBits = (983040 & word1) >> 16;
        this.sheet.setMultiSelect((selectBits & 2) != 0);
        this.sheet.setRowBreaks((selectBits & 4) != 0);
        boolean hasColsTitle = (selectBits & 8) != 0;
        // Bits 20 to 23 of word1 each mark one optional string in the chain below. Strings marked
        // by bits 1, 2 and 8 are read only to move the offset past them.
        int stringBits = (word1 & 15728640) >> 20;
        boolean skipString1 = (stringBits & 1) != 0;
        boolean skipString2 = (stringBits & 2) != 0;
        boolean hasStyleName = (stringBits & 4) != 0;
        boolean skipString3 = (stringBits & 8) != 0;
        // After shifting right by 28, the test against 4 checks bit 30 of word1.
        boolean hasMarginRight = ((word1 & 4026531840L) >> 28 & 4L) != 0L;
        // Bits 0 to 3 of word2 are written straight to these sheet fields.
        int fieldBits = word2 & 15;
        this.sheet.showRowHeaders = (fieldBits & 1) != 0;
        this.sheet.printRowHeaders = (fieldBits & 2) != 0;
        this.sheet.printColHeaders = (fieldBits & 4) != 0;
        this.sheet.printGridLines = (fieldBits & 8) != 0;
        int frameBits = (word2 & 240) >> 4;
        // These three bits are inverted: frozen, top margin and bottom margin each apply when
        // their bit is clear.
        this.sheet.frozen = (frameBits & 1) == 0;
        boolean hasMarginTop = (frameBits & 4) == 0;
        boolean hasMarginBottom = (frameBits & 8) == 0;
        int paneBits = (word2 & 3840) >> 8;
        boolean hasSplitCount = (paneBits & 4) != 0;
        boolean hasPaneCount = (paneBits & 8) != 0;
        this.sheet.setHasPanes((paneBits & 2) == 0);
        // Bit 12 of word2 sets dragging. Custom width is on when bit 14 is clear, since that test
        // yields 0 or 4.
        this.sheet.setEnableDrag(((word2 & 4096) >> 12 & 1) != 0);
        this.sheet.setCustomWidth((word2 & 16384) >> 12 == 0);
        // The scale is one signed Java byte, so stored values above 127 arrive negative.
        this.sheet.setScale(this.recordData[13]);
        // Both flags are set to true whatever the record says.
        this.sheet.autoFilter = true;
        this.sheet.autoSize = true;
        // Both colors come from the same unsigned byte 14, in the range 0 to 255.
        this.sheet.bgColor = this.recordData[14] & 255;
        this.sheet.fgColor = this.recordData[14] & 255;
        this.sheet.setStyleIndex(Decoder.decodeAlign(ByteConverter.readShort(this.recordData, 20)));
        this.sheet.defaultXf = ByteConverter.readInt(this.recordData, 28);
        // The row title always starts at offset 32, just past the fixed part. Each optional string
        // then starts where the one before it ended. Reordering these blocks would misread every
        // string after the change.
        int[] offsetHolder = new int[]{32};
        this.sheet.titles.rowsTitle = BiffStrings.readLengthString(this.recordData, offsetHolder);
        int offset = offsetHolder[0];
        if (hasColsTitle) {
            int[] holder = new int[]{offset};
            this.sheet.titles.colsTitle = BiffStrings.readLengthString(this.recordData, holder);
            offset = holder[0];
        }
        if (skipString1) {
            int[] holder = new int[]{offset};
            BiffStrings.readLengthString(this.recordData, holder);
            offset = holder[0];
        }
        if (hasMarginTop) {
            int[] holder = new int[]{offset};
            this.sheet.setMarginTop(BiffStrings.readLengthString(this.recordData, holder));
            offset = holder[0];
        }
        if (hasMarginBottom) {
            int[] holder = new int[]{offset};
            this.sheet.setMarginBottom(BiffStrings.readLengthString(this.recordData, holder));
            offset = holder[0];
        }
        if (skipString2) {
            int[] holder = new int[]{offset};
            BiffStrings.readLengthString(this.recordData, holder);
            offset = holder[0];
        }
        if (hasStyleName) {
            int[] holder = new int[]{offset};
            this.sheet.setStyleName(BiffStrings.readLengthString(this.recordData, holder));
            offset = holder[0];
        }
        if (skipString3) {
            int[] holder = new int[]{offset};
            BiffStrings.readLengthString(this.recordData, holder);
            offset = holder[0];
        }
        if (hasMarginRight) {
            int[] holder = new int[]{offset};
            this.sheet.setMarginRight(BiffStrings.readLengthString(this.recordData, holder));
            offset = holder[0];
        }
        if (hasPaneCount) {
            int[] holder = new int[]{offset};
            this.sheet.setPaneCount(BiffStrings.readLengthString(this.recordData, holder));
            offset = holder[0];
        }
        if (hasSplitCount) {
            int[] holder = new int[]{offset};
            this.sheet.setSplitCount(BiffStrings.readLengthString(this.recordData, holder));
            offset = holder[0];
        }
        // Returns true on every path; parseSheet does not use the result.
        return true;
    }

    /**
     * Reads seven consecutive ints at offsets 0 through 24 into the sheet's bounds, default sizes
     * and zoom flags.
     */
    private void readDimensions() {
        this.recordData = this.recordStream.readData();
        this.sheet.firstRow = ByteConverter.readInt(this.recordData, 0);
        this.sheet.firstCol = ByteConverter.readInt(this.recordData, 4);
        this.sheet.lastRow = ByteConverter.readInt(this.recordData, 8);
        this.sheet.lastCol = ByteConverter.readInt(this.recordData, 12);
        this.sheet.defaultColWidth = ByteConverter.readInt(this.recordData, 16);
        this.sheet.defaultRowHeight = ByteConverter.readInt(this.recordData, 20);
        this.sheet.zoomFlags = ByteConverter.readInt(this.recordData, 24);
    }

    /**
     * Same parse as readRowBlock, but with ids 247, 248, 251 and 382 and every offset 4 bytes
     * earlier. An extended row here needs a record of exactly 24 bytes, not 28.
     */
    private void readRowBlock2(RowBlock r) {
        ColumnFormat currentColumn = null;
        while (true) {
            this.recordId = this.recordStream.nextRecordId();
            switch (this.recordId) {
                case 247:
                    this.recordData = this.recordStream.readData();
                    r.outlineLevel = this.recordData[0];
                    int i = ByteConverter.readInt(this.recordData, 4);
                    r.setOutlineLevel(this.recordData[4]);
                    r.setHidden((i & 256) != 0);
                    r.setCollapsed((i & 512) != 0);
                    r.setDyDescent((i & 1024) != 0);
                    r.setStyled((i & 2048) != 0);
                    r.setThickTop((i & 4096) != 0);
                    r.setThickBottom((i & 8192) != 0);
                    r.setPhonetic((i & 16384) != 0);
                    r.setVisibleFlag((i & 32768) != 0);
                    r.setRowFlags((byte) ((this.recordData[6] & 255) & 15));
                    r.rowFlags = (byte) ((((this.recordData[6] & 255) & 240) >> 4) + (((this.recordData[7] & 255) & 15) << 4));
                    if (r.isExtended() && this.recordData.length == 24) {
                        r.xfIndex = this.recordData[8];
                        r.thickness = this.recordData[12];
                        r.extraA = this.recordData[16];
                        r.extraB = this.recordData[20];
                    }
                    break;
                case 248:
                    this.recordStream.skip(1);
                    return;
                case 251:
                    this.recordData = this.recordStream.readData();
                    currentColumn = new ColumnFormat();
                    ListUtil.add(r.columns, currentColumn);
                    currentColumn.setIndex(ByteConverter.readInt(this.recordData, 0));
                    short j = ByteConverter.readShort(this.recordData, 8);
                    currentColumn.enabled = (j & 1) == 0;
                    currentColumn.hiddenFlag = (j & 2) != 0;
                    currentColumn.locked = (j & 4) != 0;
                    currentColumn.hidden = (j & 8) != 0;
                    currentColumn.phonetic = (j & 16) != 0;
                    currentColumn.thick = (j & 32) != 0;
                    currentColumn.bold = (j & 64) != 0;
                    currentColumn.italic = (j & 128) != 0;
                    currentColumn.underline = (j & 256) != 0;
                    currentColumn.strike = (j & 512) != 0;
                    currentColumn.shadow = (j & 1024) != 0;
                    currentColumn.outlined = (j & 2048) != 0;
                    currentColumn.condensed = (j & 4096) != 0;
                    currentColumn.setVisibleFlag((this.recordData[10] & 255 & 1) != 0);
                    break;
                case 382:
                    this.recordData = this.recordStream.readData();
                    if (currentColumn.values == null) {
                        currentColumn.values = new ArrayList();
                    }
                    ListUtil.add(currentColumn.values, Integer.valueOf(ByteConverter.readInt(this.recordData, 0)));
                    break;
                default:
                    this.skipSize = this.recordStream.recordSize();
                    this.recordStream.skip(this.skipSize);
                    break;
            }
        }
    }

    /**
     * Only the lowest bit of byte 4 sets the block's visibility.
     */
    private void readCellVisibility(CellBlock c) {
        this.recordData = this.recordStream.readData();
        c.setVisibilityFlag((this.recordData[4] & 255 & 1) != 0);
    }

    /**
     * Reads the entry's date, time and count from offsets 0, 4 and 8. The following row records
     * are parsed with readRowBlock2, which stops at 248.
     */
    private void readRowEntry(EntryList2 e) {
        this.recordData = this.recordStream.readData();
        ListEntry entry = e.get(e.addEntry());
        entry.timestampA = Decoder.toDate(ByteConverter.readInt(this.recordData, 0));
        entry.timestampB = Decoder.toTime(ByteConverter.readInt(this.recordData, 4));
        entry.count = ByteConverter.readInt(this.recordData, 8);
        RowBlock r = new RowBlock();
        ListUtil.add(entry.records, r);
        readRowBlock2(r);
    }

    /**
     * Creates a block, adds it to the sheet's block table, and decodes its header flags and
     * optional strings. It then loops over nested records: 282 adds field entries, 459 adds a row
     * block, and 1061 sets visibility. The loop ends at 286.
     */
    private void readCellBlock() {
        CellBlock c = new CellBlock(this.sheet.getBlockTable());
        c.owner = this.sheet;
        // The index is the table's size before this block is added; for example, a table holding 3
        // blocks gives index 3.
        c.index = c.owner.getBlockTable().size();
        // A style is taken only when the style list exists and has an entry at this index.
        // Otherwise style stays unset. The lookup uses the table size again, which still equals
        // c.index because the block has not been added yet.
        if (!(this.sheet.styles == null || this.sheet.styles.styles == null || c.index >= this.sheet.styles.styles.size())) {
            c.style = (StyleEntry) this.sheet.styles.styles.get(this.sheet.getBlockTable().size());
        }
        // Each of these four values is set again from the record below. Printed comes from
        // cellFlags, and the other three come from styleBits.
        c.setOutlined(true);
        c.setPrinted(true);
        c.setLocked(true);
        c.setShadow(true);
        // The block is in the table before its nested records are read.
        this.sheet.getBlockTable().add(c);
        this.recordData = this.recordStream.readData();
        // The mode becomes the lowest set bit of the low nibble of byte 0. For example, j = 6
        // gives mode 2, and j = 0 leaves mode unchanged. The data-field flag reads bit 8 of the
        // same byte on its own.
        int j = this.recordData[0] & 255 & 15;
        c.setDataField((this.recordData[0] & 255 & 8) != 0);
        if ((j & 1) != 0) {
            c.mode = 1;
        } else if ((j & 2) != 0) {
            c.mode = 2;
        } else if ((j & 4) != 0) {
            c.mode = 4;
        } else if ((j & 8) != 0) {
            c.mode = 8;
        }
        // The int at offset 4 is cut to a short to form the format id, which the string table then
        // resolves.
        j = ByteConverter.readInt(this.recordData, 4);
        c.formatRef.id = (short) j;
        c.formatRef.value = this.stringTable.lookup(c.formatRef.id);
        // The error is reset to 0 when bit 1 of the short at offset 1 is clear. A set block in
        // mode 8 is the exception.
        if ((ByteConverter.readShort(this.recordData, 1) & 1) == 0 && !(c.isSet() && c.mode == 8)) {
            c.setError(0, true);
        }
        // Bits of byte 3: 16 means printed and 128 means border. 32 and 64 mark the extent string
        // and the extra string below.
        int cellFlags = this.recordData[3] & 255;
        c.setPrinted((cellFlags & 16) != 0);
        c.hasBorder = (cellFlags & 128) != 0;
        // Each bit from 1 to 32768 sets one style flag. Bits 512 and 1024 are not read.
        short styleBits = ByteConverter.readShort(this.recordData, 8);
        c.setHidden((styleBits & 1) != 0);
        c.setBold((styleBits & 2) != 0);
        c.setItalic((styleBits & 4) != 0);
        c.setUnderline((styleBits & 8) != 0);
        c.setStrike((styleBits & 16) != 0);
        c.setShadow((styleBits & 32) != 0);
        c.setOutlined((styleBits & 64) != 0);
        c.setCondensed((styleBits & 128) != 0);
        c.setLocked((styleBits & 256) != 0);
        c.setWrap((styleBits & 2048) != 0);
        c.setAligned((styleBits & 4096) != 0);
        c.setRotated((styleBits & 8192) != 0);
        c.setMerged((styleBits & 16384) != 0);
        c.setBorderFlag((styleBits & 32768) != 0);
        short viewBits = ByteConverter.readShort(this.recordData, 10);
        c.setVisible((viewBits & 4) == 0);
        c.setSelected((viewBits & 8) != 0);
        // Optional strings start at offset 20. The extra string follows the extent string when
        // both are present; otherwise it starts at 20.
        int offset = 20;
        boolean hasExtra = (cellFlags & 64) != 0;
        if ((cellFlags & 32) != 0) {
            int[] offsetHolder = new int[]{20};
            c.setExtent(BiffStrings.readLengthString(this.recordData, offsetHolder));
            offset = offsetHolder[0];
        }
        if (hasExtra) {
            int[] offsetHolder = new int[]{offset};
            c.extra = BiffStrings.readLengthString(this.recordData, offsetHolder);
            offset = offsetHolder[0];
        }
        while (true) {
            this.recordId = this.recordStream.nextRecordId();
            switch (this.recordId) {
                case 282:
                    readCellRecord(c);
                    break;
                case 286:
                    this.recordStream.skip(1);
                    return;
                case 459:
                    // The row block nested in the block is parsed by readRowBlock2, which consumes
                    // records until 248.
                    this.recordData = this.recordStream.readData();
                    c.currentRow = new RowBlock();
                    readRowBlock2(c.currentRow);
                    if (c.currentRow.columns.size() > 0) {
                        ColumnFormat f = (ColumnFormat) c.currentRow.columns.get(0);
                        // Only the low 16 bits of the index are compared. For example, 131070 &
                        // 65535 = 65534 matches, which sets the type to 8 and takes the group from
                        // the column's first value when it has one.
                        if ((65535 & f.getIndex()) == 65534) {
                            f.setType((byte) 8);
                            if (f.values != null && f.values.size() > 0) {
                                c.setGroup(((Integer) f.values.get(0)).intValue());
                                // This break leaves only the switch, just as the one below does,
                                // so the loop continues.
                                break;
                            }
                        }
                    }
                    break;
                case 1061:
                    readCellVisibility(c);
                    break;
                default:
                    this.skipSize = this.recordStream.recordSize();
                    this.recordStream.skip(this.skipSize);
                    break;
            }
        }
    }

    /**
     * Reads a count, then that many ints from offset 4, into the sheet's row list. An index of -2
     * starts a fresh current block in mode 1; readRowHeights tests that mode when setting the 4096
     * bit. Any other index must already be in the block table, since the block it finds is used at
     * once.
     */
    private void readSheetRefsPrimary() {
        this.recordData = this.recordStream.readData();
        int count = ByteConverter.readInt(this.recordData, 0);
        CellList l = this.sheet.getRowList();
        int p = 4;
        for (int i = 0; i < count; i++) {
            int index = ByteConverter.readInt(this.recordData, p);
            if (index == -2) {
                this.sheet.currentBlock = new CellBlock(this.sheet, this.sheet.getCellList());
                this.sheet.currentBlock.index = -2;
                this.sheet.currentBlock.mode = 1;
                l.add(this.sheet.getCurrent());
            } else {
                CellBlock c = this.sheet.getBlockTable().find(index);
                c.index = index;
                l.add(c);
            }
            p += 4;
        }
    }

    /**
     * Same as readSheetRefsPrimary, but fills the column list, and a -2 index gives the current
     * block mode 2, which readColumnFormats tests.
     */
    private void readSheetRefsSecondary() {
        this.recordData = this.recordStream.readData();
        int count = ByteConverter.readInt(this.recordData, 0);
        CellList l = this.sheet.getColumnList();
        int p = 4;
        for (int i = 0; i < count; i++) {
            int index = ByteConverter.readInt(this.recordData, p);
            if (index == -2) {
                this.sheet.currentBlock = new CellBlock(this.sheet, this.sheet.getCellList());
                this.sheet.currentBlock.index = -2;
                this.sheet.currentBlock.mode = 2;
                l.add(this.sheet.getCurrent());
            } else {
                CellBlock c = this.sheet.getBlockTable().find(index);
                c.index = index;
                l.add(c);
            }
            p += 4;
        }
    }

    /**
     * Looks up the block whose index is the int at offset 0, adds it to the sheet's block list,
     * and gives it fresh formula info and a shared range. The range's count comes from offset 8.
     * Flag byte 12 marks up to two strings starting at offset 13.
     */
    private void readCellRange() {
        this.recordData = this.recordStream.readData();
        int j = ByteConverter.readInt(this.recordData, 0);
        CellBlock c = this.sheet.getBlockTable().find(j);
        this.sheet.getBlockList().add(c);
        c.items = new FormulaInfo();
        c.range = new SharedFormula(c);
        c.index = j;
        j = ByteConverter.readInt(this.recordData, 4);
        // Unless the second int equals 1048830, it serves both as the range type and as the index
        // of the block entry whose value becomes the text. That entry must exist.
        if (j != 1048830) {
            c.range.type = (short) j;
            c.range.text = c.entries.get(j).getValue();
        }
        c.range.count = ByteConverter.readInt(this.recordData, 8);
        int offset = 13;
        int k = this.recordData[12] & 255;
        if ((k & 1) == 1) {
            int[] offsetHolder = new int[]{13};
            c.range.first = BiffStrings.readLengthString(this.recordData, offsetHolder);
            offset = offsetHolder[0];
        }
        // When bit 1 of byte 12 is clear, the second string starts at 13; otherwise it follows the
        // first.
        if ((k & 2) != 0) {
            int[] offsetHolder = new int[]{offset};
            c.range.second = BiffStrings.readLengthString(this.recordData, offsetHolder);
            offset = offsetHolder[0];
        }
    }

    /**
     * Adds a new block to the sheet's cell list. Its row is the list size before the add. It links
     * the block to a block-table entry by the index at offset 0, fills the block's formula info
     * from fixed offsets, and reads an optional name at offset 25. When a current block exists, it
     * also registers the new block there as a field entry.
     */
    private void readColumnBlock() {
        this.recordData = this.recordStream.readData();
        CellList t = this.sheet.getCellList();
        CellBlock c = new CellBlock();
        c.row = t;
        c.setRow(t.size());
        t.add(c);
        int j = ByteConverter.readInt(this.recordData, 0);
        c.formula = this.sheet.getBlockTable().find(j);
        c.setDataField(true);
        c.items = new FormulaInfo();
        FormulaInfo i = c.items;
        i.owner = c;
        // Bytes 0 to 10 are copied as the kind. Any other byte, including the negative values a
        // signed byte can take, leaves kind at its default.
        switch (this.recordData[4]) {
            case 0:
                i.kind = 0;
                break;
            case 1:
                i.kind = 1;
                break;
            case 2:
                i.kind = 2;
                break;
            case 3:
                i.kind = 3;
                break;
            case 4:
                i.kind = 4;
                break;
            case 5:
                i.kind = 5;
                break;
            case 6:
                i.kind = 6;
                break;
            case 7:
                i.kind = 7;
                break;
            case 8:
                i.kind = 8;
                break;
            case 9:
                i.kind = 9;
                break;
            case 10:
                i.kind = 10;
                break;
        }
        i.flags = this.recordData[8] & 255;
        i.extra = ByteConverter.readInt(this.recordData, 12);
        // Only the low 32 bits of the long at offset 16 are kept.
        long value = ByteConverter.readLong(this.recordData, 16) & 4294967295L;
        // 0xFFFFFFFD is stored as zero
        if (value == 4294967293L) {
            value = 0;
        }
        // The int cast turns values above 2147483647 negative; for example, 4294967295 becomes -1.
        i.value = (int) value;
        // The int at offset 20 is cut to a short and resolved to text through the string table.
        i.format = (short) ByteConverter.readInt(this.recordData, 20);
        i.text = this.stringTable.lookup(i.format);
        if (this.recordData[24] == 1) {
            int[] offsetHolder = new int[]{25};
            i.name = BiffStrings.readLengthString(this.recordData, offsetHolder);
        }
        if (this.sheet.getCurrent() != null) {
            FieldEntry f = new FieldEntry(this.sheet.currentBlock.entries);
            this.sheet.currentBlock.entries.add(f);
            // The entry's index is the cell list's size minus one, the slot t.add(c) filled above
            // when the list appends.
            f.setIndex(this.sheet.getCellList().size() - 1);
            f.series = c;
        }
    }

    /**
     * Marks the sheet as having row records and stores one int array per 297 record in rowFormats,
     * until 300. Each array has four header slots, then one slot per row-list entry. Slot 0 holds
     * the copied count, slot 1 the type, slot 2 the total from readContinuation, and slot 3 flag
     * bits.
     */
    private void readRowHeights() {
        this.sheet.hasRowRecords = true;
        this.recordData = this.recordStream.readData();
        int count = ByteConverter.readInt(this.recordData, 0);
        ArrayList<int[]> l = new ArrayList(count);
        this.sheet.rowFormats = l;
        // The array size is set once, before the loop, so every array has the same length; for
        // example, 3 rows gives 7.
        int size = this.sheet.getRowList().size() + 4;
        while (true) {
            this.recordId = this.recordStream.nextRecordId();
            switch (this.recordId) {
                case 297:
                    int[] settings = new int[size];
                    int j = 4;
                    while (j < size) {
                        settings[j] = 32767;
                        j++;
                    }
                    ListUtil.add(l, settings);
                    // The 4096 bit is set when the current block exists and has mode 1.
                    if (!(this.sheet.getCurrent() == null || this.sheet.getCurrent().mode != 1)) {
                        settings[3] = settings[3] | 4096;
                    }
                    this.recordData = this.recordStream.readData();
                    int first = ByteConverter.readShort(this.recordData, 0);
                    j = ByteConverter.readShort(this.recordData, 2);
                    // The int at offset 8 is shifted left one place into slot 3, which leaves bit
                    // 0 for the multi-block flag. Its top bit is lost in the shift.
                    settings[3] = settings[3] | (ByteConverter.readInt(this.recordData, 8) << 1);
                    settings[1] = j;
                    // Type 13 adds 2560, plus 1 when the table has more than one block. Type 14
                    // replaces slot 3 with 8192, dropping the bits set above. Type 1 adds 512.
                    if (j == 13) {
                        settings[3] = settings[3] | 2560;
                        if (this.sheet.getBlockTable().getBlockCount() > 1) {
                            settings[3] = settings[3] | 1;
                        }
                    } else if (j == 14) {
                        settings[3] = 8192;
                    } else if (j == 1) {
                        settings[3] = settings[3] | 512;
                    }
                    // Only type 1 keeps the 32767 fillers. Every other type zeroes the data slots.
                    if (j != 1) {
                        j = 4;
                        while (j < size) {
                            settings[j] = 0;
                            j++;
                        }
                    }
                    settings[0] = first;
                    // The first `first` data slots are copied from the array before this one. This
                    // array is already the last in l, so size minus 2 is the previous one. When it
                    // is the only array, it copies onto itself. For example, a second record with
                    // first = 2 copies slots 4 and 5 from the first array.
                    if (first > 0) {
                        int[] prev;
                        if (l.size() > 1) {
                            prev = (int[]) l.get(l.size() - 2);
                        } else {
                            prev = (int[]) l.get(l.size() - 1);
                        }
                        int q = 0;
                        while (q < first && q + 4 < size && q + 4 < prev.length) {
                            settings[q + 4] = prev[q + 4];
                            q++;
                        }
                    }
                    // readContinuation then fills the slots after the copied prefix and sets slot
                    // 2.
                    readContinuation(settings, first);
                    break;
                case 300:
                    this.recordStream.skip(1);
                    return;
                default:
                    this.skipSize = this.recordStream.recordSize();
                    this.recordStream.skip(this.skipSize);
                    break;
            }
        }
    }

    /**
     * Same as readRowHeights, but for the column list, testing mode 2 and stopping at 302. It
     * stores the arrays in colFormats and does not set hasRowRecords.
     */
    private void readColumnFormats() {
        this.recordData = this.recordStream.readData();
        int count = ByteConverter.readInt(this.recordData, 0);
        ArrayList<int[]> l = new ArrayList(count);
        this.sheet.colFormats = l;
        int size = this.sheet.getColumnList().size() + 4;
        while (true) {
            this.recordId = this.recordStream.nextRecordId();
            switch (this.recordId) {
                case 297:
                    int[] settings = new int[size];
                    int j = 4;
                    while (j < size) {
                        settings[j] = 32767;
                        j++;
                    }
                    ListUtil.add(l, settings);
                    if (!(this.sheet.getCurrent() == null || this.sheet.getCurrent().mode != 2)) {
                        settings[3] = settings[3] | 4096;
                    }
                    this.recordData = this.recordStream.readData();
                    int first = ByteConverter.readShort(this.recordData, 0);
                    j = ByteConverter.readShort(this.recordData, 2);
                    settings[3] = settings[3] | (ByteConverter.readInt(this.recordData, 8) << 1);
                    settings[1] = j;
                    if (j == 13) {
                        settings[3] = settings[3] | 2560;
                        if (this.sheet.getBlockTable().getBlockCount() > 1) {
                            settings[3] = settings[3] | 1;
                        }
                    } else if (j == 14) {
                        settings[3] = 8192;
                    } else if (j == 1) {
                        settings[3] = settings[3] | 512;
                    }
                    if (j != 1) {
                        j = 4;
                        while (j < size) {
                            settings[j] = 0;
                            j++;
                        }
                    }
                    settings[0] = first;
                    if (first > 0) {
                        int[] prev;
                        if (l.size() > 1) {
                            prev = (int[]) l.get(l.size() - 2);
                        } else {
                            prev = (int[]) l.get(l.size() - 1);
                        }
                        int q = 0;
                        while (q < first && q + 4 < size && q + 4 < prev.length) {
                            settings[q + 4] = prev[q + 4];
                            q++;
                        }
                    }
                    readContinuation(settings, first);
                    break;
                case 302:
                    this.recordStream.skip(1);
                    return;
                default:
                    this.skipSize = this.recordStream.recordSize();
                    this.recordStream.skip(this.skipSize);
                    break;
            }
        }
    }

    /**
     * Byte 0 bits 2, 4, 8, 16 and 32 set the sheet's protection flags. Cells count as protected
     * only when bit 32 is set. The style name string starts at offset 2. readCellFormat may also
     * set the style name, and whichever runs later wins.
     */
    private void readSheetProtection() {
        this.recordData = this.recordStream.readData();
        int i = this.recordData[0] & 255;
        boolean cellsProtected = true;
        this.sheet.setProtectedSheet((i & 2) != 0);
        this.sheet.setProtectedObjects((i & 4) != 0);
        this.sheet.setProtectedScenarios((i & 8) != 0);
        this.sheet.setProtectedFormat((i & 16) != 0);
        if ((i & 32) == 0) {
            cellsProtected = false;
        }
        this.sheet.setProtectedCells(cellsProtected);
        int[] offsetHolder = new int[]{2};
        this.sheet.setStyleName(BiffStrings.readLengthString(this.recordData, offsetHolder));
    }

    /**
     * Adds a conditional format built from six ints at offsets 0 to 20. Flag byte 28 marks
     * optional name, formula and description strings starting at offset 30. It then loops: 161
     * reads a filter into the format's worksheet, and 602 ends the loop.
     */
    private void readConditionalFormat() {
        this.recordData = this.recordStream.readData();
        ConditionalFormat u = new ConditionalFormat(this.book);
        this.sheet.conditionalFormats.add(u);
        int i = 0;
        u.blockIndex = ByteConverter.readInt(this.recordData, 0);
        u.id = ByteConverter.readInt(this.recordData, 4);
        u.kind = Decoder.toKind(ByteConverter.readInt(this.recordData, 8));
        u.style = ByteConverter.readInt(this.recordData, 12);
        u.first = ByteConverter.readInt(this.recordData, 16);
        u.last = ByteConverter.readInt(this.recordData, 20);
        int flags = this.recordData[28] & 255;
        boolean hasFormula = (flags & 4) != 0;
        boolean hasDescription = (flags & 8) != 0;
        int offset = 30;
        if ((flags & 1) != 0) {
            int[] offsetHolder = new int[]{30};
            u.name = BiffStrings.readLengthString(this.recordData, offsetHolder);
            offset = offsetHolder[0];
        }
        if (hasFormula) {
            int[] offsetHolder = new int[]{offset};
            u.formula = BiffStrings.readLengthString(this.recordData, offsetHolder);
            offset = offsetHolder[0];
        }
        if (hasDescription) {
            int[] offsetHolder = new int[]{offset};
            u.description = BiffStrings.readLengthString(this.recordData, offsetHolder);
            offset = offsetHolder[0];
        }
        while (true) {
            this.recordId = this.recordStream.nextRecordId();
            switch (this.recordId) {
                case 161:
                    applyFilterDatabase(u.worksheet);
                    break;
                case 602:
                    // On 602, each filter column of kind 5 copies its ValueFilter value to the
                    // block at blockIndex. A kind 5 column must therefore carry a ValueFilter
                    // rule, and that block must be in the table.
                    for (; i < u.worksheet.columns.size(); i++) {
                        FilterColumn item = (FilterColumn) u.worksheet.columns.get(i);
                        if (item.kind == 5) {
                            this.sheet.getBlockTable().find(u.blockIndex).ruleValue = ((ValueFilter) item.rule).value;
                        }
                    }
                    this.recordStream.skip(1);
                    return;
                default:
                    this.skipSize = this.recordStream.recordSize();
                    this.recordStream.skip(this.skipSize);
                    break;
            }
        }
    }

    /**
     * Table protection is on when bit 16 of byte 4 is clear. Fit-to-width follows bit 4.
     */
    private void readPageSetup() {
        boolean tableProtected = false;
        this.recordData = this.recordStream.readData();
        if ((this.recordData[4] & 255 & 16) == 0) {
            tableProtected = true;
        }
        this.sheet.protectedTable = tableProtected;
        this.sheet.setFitToWidth((this.recordData[4] & 255 & 4) != 0);
        // Both strings share one offset holder, so the print area starts where the header height
        // ends.
        int[] offsetHolder = new int[]{9};
        this.sheet.setHeaderHeight(BiffStrings.readLengthString(this.recordData, offsetHolder));
        this.sheet.setPrintArea(BiffStrings.readLengthString(this.recordData, offsetHolder));
    }

    /**
     * Adds a format area whose kind is byte 0 and whose index is the int at offset 2.
     * readRowBlock2 then parses the following records into it, until 248.
     */
    private void readFormatArea() {
        this.recordData = this.recordStream.readData();
        FormatArea e = new FormatArea(this.sheet.formatAreas);
        this.sheet.formatAreas.add(e);
        e.kind = this.recordData[0];
        e.index = ByteConverter.readInt(this.recordData, 2);
        readRowBlock2(e.records);
    }

    /**
     * Resets the context, binds the stream and book, and adds a new sheet to the book's list
     * before reading, so the sheet is in the list even if reading stops early. It then dispatches
     * records until 315.
     */
    void parseSheet(ParseRequest request, Reader reader) {
        this.context.reset();
        this.recordStream = reader;
        this.book = request.document;
        this.stringTable = this.book.getStringTable();
        this.sheet = new Sheet(this.book.getSheetList());
        // This flag stays false unless a 299 record reaches readRowHeights.
        this.sheet.hasRowRecords = false;
        this.book.getSheetList().add(this.sheet);
        while (true) {
            this.recordId = this.recordStream.nextRecordId();
            switch (this.recordId) {
                case 301:
                    readColumnFormats();
                    break;
                case 280:
                    readCellFormat();
                    break;
                case 285:
                    readCellBlock();
                    break;
                case 289:
                    readCellRange();
                    break;
                case 293:
                    readColumnBlock();
                    break;
                case 299:
                    readRowHeights();
                    break;
                case 303:
                    readFormatArea();
                    break;
                case 309:
                    readSheetRefsPrimary();
                    break;
                case 311:
                    readSheetRefsSecondary();
                    break;
                case 513:
                    readSheetProtection();
                    break;
                case 558:
                    readRowEntry(this.sheet.getDefinitions());
                    break;
                case 601:
                    readConditionalFormat();
                    break;
                case 1062:
                    readPageSetup();
                    break;
                case 1147:
                    readSheetEntry(this.sheet.getDefinitions());
                    break;
                default:
                    // Ids not handled above are checked here: 314 reads the dimensions, and 315
                    // ends the sheet after skip(1).
                    switch (this.recordId) {
                        case 314:
                            readDimensions();
                            break;
                        case 315:
                            this.recordStream.skip(1);
                            return;
                        // Ids 316 to 319 are kept as raw records with their id in drawings, a list
                        // created on first use. Ids 320 to 321 go to charts and 322 to 323 to
                        // images in the same way.
                        case 316:
                        case 317:
                        case 318:
                        case 319: {
                            if (this.sheet.drawings == null) {
                                this.sheet.drawings = new ArrayList();
                            }
                            this.recordData = this.recordStream.readData();
                            BaseRecord r = new BaseRecord(this.recordId);
                            r.data = this.recordData;
                            ListUtil.add(this.sheet.drawings, r);
                            break;
                        }
                        case 320:
                        case 321: {
                            if (this.sheet.charts == null) {
                                this.sheet.charts = new ArrayList();
                            }
                            this.recordData = this.recordStream.readData();
                            BaseRecord r = new BaseRecord(this.recordId);
                            r.data = this.recordData;
                            ListUtil.add(this.sheet.charts, r);
                            break;
                        }
                        case 322:
                        case 323: {
                            if (this.sheet.images == null) {
                                this.sheet.images = new ArrayList();
                            }
                            this.recordData = this.recordStream.readData();
                            BaseRecord r = new BaseRecord(this.recordId);
                            r.data = this.recordData;
                            ListUtil.add(this.sheet.images, r);
                            break;
                        }
                        // Any other id is skipped by its reported size, so the next loop pass
                        // reads the following record.
                        default:
                            this.skipSize = this.recordStream.recordSize();
                            this.recordStream.skip(this.skipSize);
                            break;
                    }
            }
        }
    }
}
