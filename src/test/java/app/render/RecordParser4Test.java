package app.render;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class RecordParser4Test {
    private static ParseSettings settings() {
        ParseSettings settings = new ParseSettings();
        settings.idMap.put(Integer.valueOf(0), Integer.valueOf(5));
        settings.idMap.put(Integer.valueOf(1), Integer.valueOf(9));
        return settings;
    }

    @Test
    public void readsARichStringWithFixedEntriesAndRuns() {
        byte[] data = new BodyBuilder().b(0).b(0).b(3).t("Hello")
                .i(2).s(0).s(1).s(3).s(7)
                .t("Hello World").i(3)
                .s(0).s(4).s(5).s(1).b(0x22).b(0).s(0)
                .s(6).s(6).s(7).s(0).i(0)
                .s(9).s(6).s(7).s(0).i(0).i(0).bytes();

        RichValue value = (RichValue) RecordParser4.parseRecord(data, 2, settings());

        assertEquals("Hello", value.text);
        // font ids below the map's size are mapped, others kept
        assertArrayEquals(new byte[] {0, 0, 9, 0, 3, 0, 7, 0}, value.fixed);
        assertEquals(9, value.runs.fontId);
        assertEquals(0x22, value.runs.style);
        assertEquals(3, value.runs.runs.items.size());
        // each run ends where the next starts; the record goes on past the last run
        TextSegment first = (TextSegment) value.runs.runs.items.get(0);
        assertEquals("Hello ", first.text);
        assertEquals(4, first.fontIndex);
        assertEquals(5, first.styleIndex);
        assertEquals("Wor", ((TextSegment) value.runs.runs.items.get(1)).text);
        TextSegment last = (TextSegment) value.runs.runs.items.get(2);
        assertEquals("ld", last.text);
        assertEquals(6, last.fontIndex);
        assertEquals(7, last.styleIndex);
    }

    @Test
    public void flagsPickTheKindOfValue() {
        AnnotationValue plain = RecordParser4.parseRecord(new BodyBuilder().b(0).t("a").bytes(), 0, settings());
        assertSame(AnnotationValue.class, plain.getClass());
        assertEquals("a", plain.text);

        AnnotationValue fixed = RecordParser4.parseRecord(new BodyBuilder().b(1).t("b").i(1).s(2).s(0).bytes(), 0, settings());
        assertSame(FixedValue.class, fixed.getClass());
        assertArrayEquals(new byte[] {2, 0, 5, 0}, ((FixedValue) fixed).fixed);

        byte[] runOnly = new BodyBuilder().b(2).t("c").t("x").i(1).s(0).s(0).s(0).s(3).i(0).bytes();
        RichValue rich = (RichValue) RecordParser4.parseRecord(runOnly, 0, settings());
        assertNull(rich.fixed);
        assertEquals(3, rich.runs.fontId);
        assertEquals("x", ((TextSegment) rich.runs.runs.items.get(0)).text);
    }
}
