/*
 * Tests NumberToken's packing of four booleans and an int into its byte typeCode, the decoding of
 * that code into seven flags, and the reading and printing of cell addresses by NumberToken and
 * CellNote.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NumberTokenTest {
    /**
     * The decoded flags become a string of '1' and '0', one character per flag, so a whole set can
     * be checked in one assertion.
     */
    private static String flags(NumberToken token) {
        StringBuilder b = new StringBuilder();
        boolean[] flags = token.decodeFlags();
        for (int i = 0; i < flags.length; i++) {
            b.append(flags[i] ? '1' : '0');
        }
        return b.toString();
    }

    @Test
    public void packsAndUnpacksCodes() {
        NumberToken token = new NumberToken();
        token.setFormat(true, false, false, false, 1);
        assertEquals(59, token.typeCode);
        assertEquals("1000100", flags(token));
        token.setFormat(false, false, false, true, 4);
        assertEquals(60, token.typeCode);
        token.setFormat(false, true, false, false, 0);
        // 37 | 96 is 133, which is out of byte range, so the cast wraps it to a negative byte, as
        // the stored typeCode does; 36 | 64 is 100 and fits unchanged.
        assertEquals((byte) (37 | 96), token.typeCode);
        assertEquals("0100000", flags(token));
        token.setFormat(false, false, true, false, 3);
        assertEquals((byte) (36 | 64), token.typeCode);
        // the fixed style keeps its own code
        token.setFormat(false, true, false, false, 2);
        assertEquals(38, token.typeCode);
        assertEquals("0000101", flags(token));
        assertEquals(4, NumberToken.combineFlags(false, true, false));
    }

    @Test
    public void readsAndWritesAddresses() {
        NumberToken token = new NumberToken();
        token.parseBounds("C5");
        // Rows and columns count from zero: "C5" gives 4 for row 5 and 2 for column C.
        assertEquals(4, token.start);
        assertEquals(2, token.end);
        assertEquals("C5", token.toDisplayString());
        CellNote note = new CellNote();
        note.parseCell("$AB$12");
        // The same zero-based rule gives row 11 for 12 and column 27 for AB, and formatCell drops
        // the dollar signs.
        assertEquals(11, note.row);
        assertEquals(27, note.column);
        assertEquals("AB12", note.formatCell());
        // text that is no address leaves the cell at A1
        note.parseCell("12A");
        assertEquals("A1", note.formatCell());
        // A new note reads "Author" until setAuthor replaces it.
        assertEquals("Author", note.getAuthor());
        note.setAuthor("Ann");
        assertEquals("Ann", note.getAuthor());
    }
}
