/*
 * Tests StyleTable over a Workbook's styles. add returns the new style's index, and findByCode and
 * findByName reach both the table's own styles and the book's. put replaces a style with the same
 * name, or appends a style with a new name only when its flag is true.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class StyleTableTest {
    private static Style style(int code, String name) {
        Style style = new Style();
        style.code = code;
        style.name = name;
        return style;
    }

    @Test
    public void findsStylesByCodeNameAndFallback() {
        Workbook book = new Workbook();
        Style hyperlink = style(0, "Hyperlink");
        book.getStyles().items.add(hyperlink);
        StyleTable table = new StyleTable(book);
        Style good = style(26, "Good");
        assertEquals(0, table.add(good));
        assertSame(good, table.findByCode(26));
        // Code 8 falls back to the book's "Hyperlink" style; other codes find nothing.
        assertSame(hyperlink, table.findByCode(8));
        assertNull(table.findByCode(9));
        assertSame(hyperlink, table.findByName("Hyperlink"));

        Style better = style(27, "Good");
        table.put(better, false);
        assertEquals(1, table.size());
        assertSame(better, table.get(0));
        // With the flag false a new name is dropped, so the size stays 1; with true it is
        // appended.
        table.put(style(28, "Bad"), false);
        assertEquals(1, table.size());
        table.put(style(28, "Bad"), true);
        assertEquals(2, table.size());
    }
}
