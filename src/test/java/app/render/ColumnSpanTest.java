/*
 * Checks how ColumnSpan, obtained through Document2.getPaneState, splits a sheet into pane Blocks,
 * moves them when rows or columns are inserted or deleted, and round-trips through GeometryRecord
 * and the chunk reader. The blocks helper prints the blocks in list order as type@column,row, so a
 * single string compares the whole pane layout. range builds an Entry selection rectangle that can
 * be added to a block's entries.
 */
package app.render;

import app.render.common.util.ByteConverter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ColumnSpanTest {
    private static String blocks(Document2 sheet) {
        StringBuilder text = new StringBuilder();
        // Blocks are printed in list order, which the tests rely on: index 0 is the top left pane
        // and index 3 the bottom right.
        for (int i = 0; i < sheet.getBlocks().size(); i++) {
            Block block = (Block) sheet.getBlocks().get(i);
            text.append(block.type).append('@').append(block.getColumn()).append(',').append(block.getRow()).append(' ');
        }
        return text.toString().trim();
    }

    private static Entry range(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        Entry range = new Entry();
        range.firstRow = firstRow;
        range.lastRow = lastRow;
        range.firstColumn = firstColumn;
        range.lastColumn = lastColumn;
        return range;
    }

    @Test
    public void configuresPanesAndTheirBlocks() {
        Document2 sheet = new Document2();
        ColumnSpan span = sheet.getPaneState();
        span.configureSpan(3, 4, 3, 9);
        // Orientation is 0 here, with both a column and a row split; the column-only split below
        // gives 2.
        assertEquals(0, span.getOrientation());
        assertEquals(4, span.getMaxIndex());
        assertEquals("3@0,0 2@3,0 1@0,4 0@3,4", blocks(sheet));

        // Only columns split; trailing blank columns are skipped back to the first one in use.
        sheet.getLayout().getColumns().findColumn(3);
        sheet.getLayout().getColumns().findColumn(2).setStyle(1);
        span.configureSpan(5, 7, 2, 0);
        assertEquals(2, span.getOrientation());
        // The second argument 7 still gives weight 0 because the row split argument is 0.
        assertEquals(0, span.getWeight());
        assertEquals("3@2,0 2@5,0", blocks(sheet));

        try {
            // The rejected call leaves orientation at 2, so a failing configureSpan keeps the
            // previous state.
            span.configureSpan(4, 0, 0, 3);
            fail();
        }
        catch (IllegalArgumentException e) {
            assertEquals(2, span.getOrientation());
        }

        // Every column from the end down to column 0 is blank: the left pane starts at column 0.
        Document2 blank = new Document2();
        blank.getLayout().getColumns().findColumn(0);
        blank.getLayout().getColumns().findColumn(1);
        blank.getPaneState().configureSpan(2, 0, 1, 0);
        assertEquals("3@0,0 2@2,0", blocks(blank));
    }

    @Test
    public void shiftsPanesWhenRowsOrColumnsMove() {
        Document2 sheet = new Document2();
        ColumnSpan span = sheet.getPaneState();
        span.configureSpan(3, 4, 3, 4);
        Block bottomRight = (Block) sheet.getBlocks().get(3);
        // The block already holds an entry at index 0, so this range is the one read back through
        // get(1).
        bottomRight.getEntries().add(range(2, 5, 4, 4));
        // Inserting 2 rows at row 1 moves everything at or below it: the split row 4 becomes 6,
        // the block row becomes 6, and the range 2..5 becomes 4..7.
        span.shiftRows(1, 2);
        assertEquals(6, span.getMaxIndex());
        assertEquals(6, span.getWeight());
        assertEquals(6, bottomRight.getRow());
        assertEquals(4, ((Entry) bottomRight.getEntries().get(1)).firstRow);
        assertEquals(7, ((Entry) bottomRight.getEntries().get(1)).lastRow);

        // Deleting column 1 drops a selection inside it, shrinks one across it and moves a pane.
        for (int i = 0; i < 4; i++) {
            ((Block) sheet.getBlocks().get(i)).getEntries().add(range(0, 0, 0, 2));
        }
        Block topLeft = (Block) sheet.getBlocks().get(0);
        topLeft.getEntries().add(0, range(0, 0, 1, 1));
        // The top left block holds three ranges. The one on column 1 is dropped and 0..2 shrinks
        // to 0..1, leaving two; the pane at column 3 moves to 2.
        span.shiftColumns(1, -1);
        assertEquals(2, span.getMinIndex());
        assertEquals(2, span.getWidth());
        assertEquals(2, topLeft.getEntries().size());
        assertEquals(1, ((Entry) topLeft.getEntries().get(1)).lastColumn);
        assertEquals(2, ((Block) sheet.getBlocks().get(1)).getColumn());
    }

    @Test
    public void refreshesPanesOnlyWhenAShiftRemovesAPanesLastRange() {
        // Each pane keeps its top left cell selected, so the split moves one column left.
        Document2 sheet = new Document2();
        ColumnSpan span = sheet.getPaneState();
        span.configureSpan(5, 4, 3, 2);
        // Deleting column 3 moves the left column 3 to 2 and the width 5 to 4, while each pane's
        // selection survives.
        span.shiftColumns(3, -1);
        assertEquals(2, span.getMinIndex());
        assertEquals(4, span.getWidth());
        assertEquals(2, sheet.leftColumn);
        assertEquals("3@2,2 2@4,2 1@2,4 0@4,4", blocks(sheet));

        // Deleting column 2 removes the top left pane's only range, and the panes are set anew.
        span.configureSpan(4, 6, 2, 3);
        span.shiftColumns(2, -1);
        assertEquals(1, span.getWidth());
        assertEquals(0, sheet.leftColumn);
        assertEquals("3@0,0 2@1,0 1@0,3 0@1,3", blocks(sheet));
    }

    @Test
    public void writesThePaneRecordThatTheReaderReadsBack() {
        Document2 written = new Document2();
        written.getPaneState().configureSpan(3, 4, 3, 9);
        GeometryRecord record = new GeometryRecord();
        // The two booleans come back from the reader as flagA and flagB.
        record.fill(written.getPaneState(), true, false);
        assertEquals(29, record.data.length);
        // The 29-byte payload stores 4.0 and 3.0 as doubles at offsets 0 and 8, and 3 in its last
        // byte.
        assertEquals(4.0, ByteConverter.readDouble(record.data, 0), 0.0);
        assertEquals(3.0, ByteConverter.readDouble(record.data, 8), 0.0);
        assertEquals(3, record.data[28]);

        RecordSink sink = new RecordSink();
        // The record is framed by 133 and 134 and followed by 130, so ChunkReader2Test.parse can
        // read it as part of a sheet.
        sink.writeRecord(133, new byte[0]);
        record.writeTo(sink);
        sink.writeRecord(134, new byte[0]);
        sink.writeRecord(130, new byte[0]);
        Document2 sheet = ChunkReader2Test.parse(ChunkReader2Test.context(new Workbook()), sink);
        ColumnSpan read = sheet.getPaneState();
        assertEquals(3, read.getMinIndex());
        assertEquals(4, read.getMaxIndex());
        assertEquals(3, read.getWidth());
        assertEquals(4, read.getWeight());
        assertEquals(0, read.getOrientation());
        assertEquals(true, sheet.flagA);
        assertEquals(false, sheet.flagB);
    }
}
