package app.render;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FormulaConverterTest {
    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    private static byte[] convert(byte[] source, boolean sourceLegacy, CompileContext ctx) {
        return FormulaConverter.convertFormula(new FormulaReader(source, sourceLegacy), ctx, false);
    }

    private static CompileContext context(boolean legacy) {
        return new CompileContext(new Workbook(), null, legacy);
    }

    /** Sheet1 and Sheet2 of one book; reference table entry 0 is Sheet2. */
    static Workbook book() {
        Workbook book = new Workbook();
        for (int i = 1; i <= 2; i++) {
            Document2 sheet = new Document2();
            sheet.qualifier = "Sheet" + i;
            sheet.workbook = book;
            book.sheets.items.add(sheet);
        }
        book.sheets.externalBooks.add(new Names());
        book.sheets.externalSheets.add(new ExternalSheetRef(0, 1, 1));
        return book;
    }

    @Test
    public void convertsCellReferenceToNewerLayout() {
        // C5 relative in both parts, legacy: 2-byte row, column in the low byte
        byte[] legacy = bytes(5, 0, 0x24, 4, 0, 2, 0xC0);
        assertArrayEquals(bytes(7, 0, 0, 0, 0x24, 4, 0, 0, 0, 2, 0xC0, 0, 0, 0, 0), convert(legacy, true, context(false)));
    }

    @Test
    public void convertsFunctionOfAreaToLegacyLayout() {
        // SUM(A1:B2) in the newer layout: 4-byte rows, then the call with 1 argument of function 4
        byte[] newer = bytes(17, 0, 0, 0, 0x25, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0xC0, 1, 0xC0, 0x42, 1, 4, 0, 0, 0, 0, 0);
        assertArrayEquals(bytes(13, 0, 0x25, 0, 0, 1, 0, 0, 0xC0, 1, 0xC0, 0x42, 1, 4, 0), convert(newer, false, context(true)));
    }

    @Test
    public void keepsTheClassOfAConvertedCall() {
        // SUM(A1:B2) written in the reference class 0x22, in both layouts
        byte[] newer = bytes(17, 0, 0, 0, 0x25, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0xC0, 1, 0xC0, 0x22, 1, 4, 0, 0, 0, 0, 0);
        byte[] legacy = bytes(13, 0, 0x25, 0, 0, 1, 0, 0, 0xC0, 1, 0xC0, 0x22, 1, 4, 0);
        assertArrayEquals(legacy, convert(newer, false, context(true)));
        assertArrayEquals(newer, convert(legacy, true, context(false)));
    }

    @Test
    public void widensAndShrinksWholeColumns() {
        byte[] legacyColumn = bytes(9, 0, 0x25, 0, 0, 0xFF, 0xFF, 0, 0, 0, 0);
        byte[] newerColumn = bytes(13, 0, 0, 0, 0x25, 0, 0, 0, 0, 0xFF, 0xFF, 0x0F, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertArrayEquals(newerColumn, convert(legacyColumn, true, context(false)));
        assertArrayEquals(legacyColumn, convert(newerColumn, false, context(true)));
        // a cell past row 65535 has no place in the legacy grid
        byte[] farCell = bytes(7, 0, 0, 0, 0x24, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0);
        assertArrayEquals(bytes(2, 0, 28, 23), convert(farCell, false, context(true)));
    }

    @Test
    public void converts3dReferences() {
        byte[] legacy = bytes(7, 0, 0x3A, 1, 0, 9, 0, 3, 0);
        assertArrayEquals(bytes(9, 0, 0, 0, 0x3A, 1, 0, 9, 0, 0, 0, 3, 0, 0, 0, 0, 0), convert(legacy, true, context(false)));
        // row 65536 does not fit the legacy grid and clampRefs is off: a 3-D error keeps sheet 2
        byte[] far = bytes(9, 0, 0, 0, 0x3A, 2, 0, 0, 0, 1, 0, 3, 0, 0, 0, 0, 0);
        assertArrayEquals(bytes(7, 0, 0x3C, 2, 0, 0, 0, 0, 0), convert(far, false, context(true)));
        // with clampRefs a relative row is folded back: row 100000, more than 32767 past the base,
        // is measured from the end, 65535 - 948575 % 65535 = 34450
        CompileContext clamp = context(true);
        clamp.clampRefs = true;
        byte[] farRelative = bytes(9, 0, 0, 0, 0x3A, 2, 0, 0xA0, 0x86, 1, 0, 3, 0x80, 0, 0, 0, 0);
        assertArrayEquals(bytes(7, 0, 0x3A, 2, 0, 0x92, 0x86, 3, 0x80), convert(farRelative, false, clamp));
    }

    @Test
    public void wrapsNegativeDistancesInMode2() {
        // one row above the base cell, relative token 44
        byte[] legacy = bytes(5, 0, 0x2C, 0xFF, 0xFF, 0, 0xC0);
        assertArrayEquals(bytes(7, 0, 0, 0, 0x2C, 0xFF, 0xFF, 0, 0, 0, 0xC0, 0, 0, 0, 0), convert(legacy, true, context(false)));
        CompileContext mode2 = context(false);
        mode2.mode = 2;
        assertArrayEquals(bytes(7, 0, 0, 0, 0x2C, 0xFF, 0xFF, 0x0F, 0, 0, 0xC0, 0, 0, 0, 0), convert(legacy, true, mode2));
    }

    @Test
    public void convertsArrayConstantsBothWays() {
        // {1,"a";TRUE,#N/A}: legacy items are a tag and 8 bytes, text has a length and flags
        byte[] legacy = bytes(8, 0, 0x60, 0, 0, 0, 0, 0, 0, 0,
                1, 1, 0,
                1, 0, 0, 0, 0, 0, 0, 0xF0, 0x3F,
                2, 1, 0, 0, 'a',
                4, 1, 0, 0, 0, 0, 0, 0, 0,
                16, 42, 0, 0, 0, 0, 0, 0, 0);
        byte[] newer = bytes(15, 0, 0, 0, 0x60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 29, 0, 0, 0,
                2, 0, 0, 0, 2, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0xF0, 0x3F,
                1, 1, 0, 'a', 0,
                2, 1,
                4, 42, 0, 0, 0);
        assertArrayEquals(newer, convert(legacy, true, context(false)));
        byte[] back = bytes(8, 0, 0x60, 0, 0, 0, 0, 0, 0, 0,
                1, 1, 0,
                1, 0, 0, 0, 0, 0, 0, 0xF0, 0x3F,
                2, 1, 0, 1, 'a', 0,
                4, 1, 0, 0, 0, 0, 0, 0, 0,
                16, 42, 0, 0, 0, 0, 0, 0, 0);
        assertArrayEquals(back, convert(newer, false, context(true)));
    }

    @Test
    public void copiesUnchangedTokensWithNewLengths() {
        // 1+2 needs no change: the tokens are copied, and a bare copy is not wanted
        byte[] legacy = bytes(7, 0, 0x1E, 1, 0, 0x1E, 2, 0, 0x03);
        assertArrayEquals(bytes(7, 0, 0, 0, 0x1E, 1, 0, 0x1E, 2, 0, 0x03, 0, 0, 0, 0), convert(legacy, true, context(false)));
        assertNull(FormulaConverter.convertFormula(new FormulaReader(legacy, true), context(false), true));
        // anchor token 1 is encoded again from its row and column
        byte[] anchor = bytes(5, 0, 1, 3, 0, 2, 0);
        assertArrayEquals(bytes(7, 0, 0, 0, 1, 3, 0, 0, 0, 2, 0, 0, 0, 0, 0), convert(anchor, true, context(false)));
    }

    @Test
    public void rebuildsTextAndDropsAttributes() {
        // "ab"&A1 with a space attribute before the operator
        byte[] legacy = bytes(15, 0, 0x17, 2, 0, 'a', 'b', 0x44, 0, 0, 0, 0xC0, 0x19, 0x40, 0, 1, 0x08);
        byte[] newer = bytes(15, 0, 0, 0, 0x17, 2, 0, 'a', 0, 'b', 0, 0x44, 0, 0, 0, 0, 0, 0xC0, 0x08, 0, 0, 0, 0);
        assertArrayEquals(newer, convert(legacy, true, context(false)));
    }

    @Test
    public void givesErrorFormulaOnUnreadableInput() {
        // unknown function id, then a fixed function missing its operand
        assertArrayEquals(bytes(2, 0, 28, 15), convert(bytes(3, 0, 0x21, 0xFF, 0x7F), true, context(true)));
        assertArrayEquals(bytes(2, 0, 0, 0, 28, 15, 0, 0, 0, 0), convert(bytes(3, 0, 0x21, 27, 0), true, context(false)));
        assertArrayEquals(bytes(28, 15), FormulaConverter.convertFormula(new FormulaReader(bytes(1, 0, 0xFE), true),
                context(true), true));
    }

    @Test
    public void collectsAndPrintsReferences() {
        Workbook book = book();
        NamedRange name = new NamedRange();
        name.name = "Data";
        name.refersTo = "Sheet1!$E$5:$F$6";
        book.names.items.add(name);
        ViewChange view = new ViewChange((Document2) book.sheets.items.get(0), 0, new ContextOptions());
        view.row = 5;
        view.column = 5;
        byte[] formula = bytes(52, 0, 0, 0,
                0x24, 0, 0, 0, 0, 0, 0xC0,              // A1
                0x44, 0, 0, 0, 0, 0, 0xC0,              // A1 again
                0x25, 1, 0, 0, 0, 2, 0, 0, 0, 1, 0, 2, 0, // B2:C3
                0x3A, 0, 0, 3, 0, 0, 0, 3, 0,           // Sheet2!D4
                0x2C, 1, 0, 0, 0, 1, 0xC0,              // one down and right of F6
                0x23, 1, 0, 0, 0,                       // the name
                0x03,
                0, 0, 0, 0);
        ReferenceCollector collector = new ReferenceCollector();
        FormulaConverter.collectReferences(collector, view, new FormulaReader(formula, false));
        ArrayList texts = new ArrayList();
        for (int i = 0; i < collector.refs.size(); i++) {
            texts.add(collector.refs.get(i).toString());
        }
        assertEquals("[Sheet1!A1, Sheet1!B2:C3, Sheet2!D4, Sheet1!G7, Sheet1!E5:F6]", texts.toString());
    }

    @Test
    public void collectsTheDataRowsOfATableColumn() {
        // sheet "T" (Sheet2 renamed) holds table 3 over B1:D6 with one header row
        Workbook book = book();
        Document2 sheet = (Document2) book.sheets.items.get(1);
        sheet.qualifier = "T";
        sheet.prepare();
        Element2 table = new Element2(sheet.getElements());
        table.id = 3;
        table.firstRow = 0;
        table.firstColumn = 1;
        table.lastRow = 5;
        table.lastColumn = 3;
        table.headerRowCount = 1;
        sheet.getElements().add(table);
        // table 3 of sheet-reference entry 0, its column 1 alone
        byte[] formula = bytes(14, 0, 0, 0, 0x18, 0x19, 0, 0, 0, 0, 3, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0);
        ReferenceCollector collector = new ReferenceCollector();
        FormulaConverter.collectReferences(collector, new ViewChange((Document2) book.sheets.items.get(0), 0,
                new ContextOptions()), new FormulaReader(formula, false));
        assertEquals(1, collector.refs.size());
        assertEquals("T!C2:C6", collector.refs.get(0).toString());
    }

    @Test
    public void findsRelativeReferenceTokens() {
        assertTrue(FormulaConverter.hasRefToken(new FormulaReader(bytes(12, 0, 0x24, 0, 0, 0, 0, 0x6C, 0, 0, 0, 0, 0x03), true)));
        assertFalse(FormulaConverter.hasRefToken(new FormulaReader(bytes(6, 0, 0x24, 0, 0, 0, 0, 0x15), true)));
        // a token that cannot be passed ends the search
        assertFalse(FormulaConverter.hasRefToken(new FormulaReader(bytes(6, 0, 0x1A, 0x2C, 0, 0, 0, 0), true)));
    }

    @Test
    public void relocatesSharedFormulaPastUntouched3dReference() {
        byte[] formula = bytes(44, 0, 0, 0,
                0x3A, 0, 0, 5, 0, 0, 0, 1, 0,                    // absolute 3-D reference and area, left
                0x3B, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0,  // as they are
                0x2C, 1, 0, 0, 0, 0, 0xC0,                       // one row down
                0x2D, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0x80, 1, 0,     // rows +0 to 3 (absolute), columns A to B
                0, 0, 0, 0);
        CompileContext ctx = context(false);
        assertTrue(FormulaConverter.relocateRefTokens(new FormulaReader(formula, false), 5, 2, ctx));
        assertArrayEquals(bytes(44, 0, 0, 0,
                0x3A, 0, 0, 5, 0, 0, 0, 1, 0,
                0x3B, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 0, 0, 1, 0,
                0x2C, 6, 0, 0, 0, 2, 0xC0,
                0x2D, 5, 0, 0, 0, 2, 0, 0, 0, 0, 0x80, 1, 0,
                0, 0, 0, 0), formula);
        // moving only the column leaves a token whose column is absolute alone
        byte[] rowOnly = bytes(5, 0, 0x2C, 1, 0, 0, 0x80);
        assertFalse(FormulaConverter.relocateRefTokens(new FormulaReader(rowOnly, true), 0, 4, context(true)));
    }

    @Test
    public void compilesAndPrintsFormulaText() {
        CompileContext ctx = new CompileContext(book(), null, false);
        byte[] compiled = ctx.compile("=SUM(A1:$B$2,Sheet2!C3)*-2");
        assertArrayEquals(bytes(31, 0, 0, 0,
                0x25, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0xC0, 1, 0,
                0x3A, 0, 0, 2, 0, 0, 0, 2, 0xC0,
                0x42, 2, 4, 0,
                0x1E, 2, 0, 0x13, 0x05,
                0, 0, 0, 0), compiled);
        FormulaPrinter printer = new FormulaPrinter(ctx.workbook, null);
        printer.parseBytes(compiled, 0, -1).setFlag(true);
        assertEquals("=SUM(A1:$B$2,Sheet2!C3)*-2", printer.toText());
    }
}
