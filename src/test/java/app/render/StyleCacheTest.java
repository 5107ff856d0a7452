/*
 * Tests StyleCache, which keeps border and number-format entries by style name. buildStyle turns a
 * border's stroke into a cached Node with a line type and a color. measureCell adds a format
 * pattern to the document's format table the first time each kind is asked for, and returns that
 * pattern's index.
 */
package app.render;

import java.util.ArrayList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class StyleCacheTest {
    /**
     * Builds a BorderEntry whose stroke has the given dash type, cap, width and color; segments
     * adds a one-element dash list, and a null color leaves hasColor false.
     */
    private static BorderEntry border(String type, boolean segments, String cap, double width, Color color) {
        DashStyle dash = new DashStyle();
        dash.type = type;
        if (segments) {
            dash.segments = new ArrayList();
            dash.segments.add(Integer.valueOf(3));
        }
        StrokeData stroke = new StrokeData();
        stroke.dash = dash;
        stroke.cap = cap;
        stroke.width = width;
        stroke.color = color;
        stroke.hasColor = color != null;
        BorderEntry entry = new BorderEntry();
        entry.stroke = stroke;
        return entry;
    }

    @Test
    public void buildsBorderStylesByName() {
        StyleCache cache = new StyleCache(new DocumentHandle());
        Color red = Color.fromRgb(255, 0, 0);
        cache.putBorder("A1", border("pattern", true, "round", 2, red));
        Node style = cache.buildStyle("A1");
        assertEquals(4, style.lineType);
        assertEquals(Integer.valueOf(red.getValue()), style.properties.get(Integer.valueOf(2)));
        // A second build for the same name returns the very Node built first, so styles are cached
        // by name.
        assertSame(style, cache.buildStyle("A1"));
    }

    @Test
    public void takesTheLineTypeFromTheDashOrTheWidth() {
        StyleCache cache = new StyleCache(new DocumentHandle());
        cache.putBorder("a", border("pattern", true, "flat", 1, null));
        cache.putBorder("b", border("pattern", true, "flat", 1.5, null));
        cache.putBorder("c", border("pattern", false, "round", 1, null));
        cache.putBorder("d", border("dash", false, null, 0.5, null));
        cache.putBorder("e", border("solid", false, null, 1.5, null));
        cache.putBorder("f", border("solid", false, null, 3, null));
        cache.putBorder("g", border("none", false, null, 3, null));
        cache.putBorder("h", new BorderEntry());
        // With segments and a flat cap, width 1 gives 3 and 1.5 gives 8; a pattern without
        // segments gives 0, a dash gives 1, solid picks by width (1.5 gives 2, 3 gives 5), and
        // none gives 0 even at width 3.
        assertEquals(3, cache.buildStyle("a").lineType);
        assertEquals(8, cache.buildStyle("b").lineType);
        assertEquals(0, cache.buildStyle("c").lineType);
        assertEquals(1, cache.buildStyle("d").lineType);
        assertEquals(2, cache.buildStyle("e").lineType);
        assertEquals(5, cache.buildStyle("f").lineType);
        assertEquals(0, cache.buildStyle("g").lineType);
        // With no color passed, key 2 is left out of the properties.
        assertFalse(cache.buildStyle("g").properties.containsKey(Integer.valueOf(2)));
        assertNull(cache.buildStyle("h"));
        assertNull(cache.buildStyle("z"));
    }

    @Test
    public void registersEachKindOfNumberFormatOnce() {
        DocumentHandle document = new DocumentHandle();
        // The format table already holds one pattern at index 0, so the first pattern the cache
        // adds lands at index 1.
        document.getFormatTable().patterns.add("General");
        StyleCache cache = new StyleCache(document);
        FormatEntry entry = new FormatEntry();
        entry.format = new CellFormat();
        entry.pattern = "0.00";
        entry.datePattern = "yyyy-mm-dd";
        cache.putMetrics("B2", entry);
        // "du" adds a fixed pattern, not one taken from the entry, at index 1, and asking again
        // reuses it; "d" then adds the entry's datePattern at 2, and null or an unknown kind such
        // as "x" fall to the entry's own pattern at 3.
        assertEquals(1, cache.measureCell("B2", "du"));
        assertEquals(1, cache.measureCell("B2", "du"));
        assertEquals(2, cache.measureCell("B2", "d"));
        assertEquals(3, cache.measureCell("B2", null));
        assertEquals(3, cache.measureCell("B2", "x"));
        assertEquals("[h]\"h\" m\"m\" s\"s\"", document.getFormatTable().patterns.get(1));
        assertEquals("yyyy-mm-dd", document.getFormatTable().patterns.get(2));
        assertEquals("0.00", document.getFormatTable().patterns.get(3));
        // A name with no format entry gives -1 here and null from getPaint.
        assertEquals(-1, cache.measureCell("C3", null));
        assertSame(entry.format, cache.getPaint("B2", null));
        assertNull(cache.getPaint("C3", null));
        // A second entry with a pattern already known gets its id.
        FormatEntry other = new FormatEntry();
        other.format = new CellFormat();
        other.pattern = "General";
        cache.putMetrics("C3", other);
        assertEquals(0, cache.measureCell("C3", "pattern"));
    }
}
