/*
 * Builds ChartOptions over a Chart on a one-sheet book whose style sets the test supplies. The
 * tests check the ChartLayout that buildChart derives, and how the setters and format codes
 * behave. Each style set carries ten styles because the layout takes style 0 for the area and
 * style 9 for the title. Paints are added only as many as a test reads.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ChartOptionsTest {
    private static StyleSet set(String name, int paints) {
        StyleSet set = new StyleSet();
        set.name = name;
        for (int i = 0; i < 10; i++) {
            set.styles.add(new Paint());
        }
        for (int i = 0; i < paints; i++) {
            set.paints.add(new Paint());
        }
        return set;
    }

    /**
     * Options on a sheet whose book has the style sets given, built-in ones first.
     */
    private static ChartOptions options(StyleSet... sets) {
        Document2 sheet = new Document2();
        sheet.workbook = new Workbook();
        for (int i = 0; i < sets.length; i++) {
            sheet.workbook.getStyles().styleSets.add(sets[i]);
        }
        return new ChartOptions(new Chart(sheet));
    }

    private static SeriesEntry entry(String title, boolean highlighted, boolean selected) {
        SeriesEntry entry = new SeriesEntry();
        entry.title = title;
        entry.highlighted = highlighted;
        entry.selected = selected;
        return entry;
    }

    @Test
    public void buildChartLaysOutSizesTitleAndItems() {
        StyleSet style = set("Light1", 4);
        ChartOptions options = options(style);
        options.setName("Region");
        options.setMarginLeft(144);
        options.setMarginRight(108);
        options.columnCount = 3;
        options.series = new SeriesList();
        options.series.data = new SeriesData();
        options.series.data.items.add(entry("a", true, true));
        options.series.data.items.add(entry("b", true, false));
        options.series.data.items.add(entry("c", false, true));
        options.series.data.items.add(entry("d", false, false));

        ChartLayout layout = options.buildChart();

        assertEquals(144f, layout.width, 1e-4);
        assertEquals(108f, layout.height, 1e-4);
        // 0.1 and 0.03 inch in points; the default row height 241300 is 19 points.
        assertEquals(7.2f, layout.margin, 1e-4);
        // Three columns share the width left after two 7.2 outer margins and two 2.16 gaps: (144 -
        // 14.4 - 4.32) / 3 = 41.76.
        assertEquals((144 - 2 * 7.2 - 2 * 2.16) / 3, layout.columnWidth, 1e-4);
        assertEquals(19f, layout.top, 1e-4);
        assertEquals(3, layout.columnCount);
        assertSame(style.getStyle(0), layout.areaStyle);
        assertTrue(layout.showTitle);
        assertEquals("Region", layout.title);
        assertSame(style.getStyle(9), layout.titleStyle);
        assertEquals(4, layout.series.size());
        // The paint follows each entry's two flags: highlighted and selected take paint 1,
        // highlighted alone takes 3, selected alone takes 0, and neither takes 2. The set
        // therefore needs four paints.
        int[] paints = {1, 3, 0, 2};
        for (int i = 0; i < 4; i++) {
            Series item = (Series) layout.series.get(i);
            assertEquals("abcd".substring(i, i + 1), item.title);
            assertSame(style.getPaint(paints[i]), item.paint);
        }
    }

    @Test
    public void hiddenTitleAndNoDataLeaveTitleAndItemsOut() {
        ChartOptions options = options(set("Light1", 0));
        options.setName("Region");
        options.setVisible(false);
        // A series list with no data gives an empty series list in the layout.
        options.series = new SeriesList();

        ChartLayout layout = options.buildChart();

        assertFalse(layout.showTitle);
        assertNull(layout.title);
        assertNull(layout.titleStyle);
        assertTrue(layout.series.isEmpty());
    }

    @Test
    public void marginsAndTopAreKeptWhileEnabled() {
        ChartOptions options = options();
        // While enabled, the margin and top setters have no effect: the margins stay 0 and the top
        // stays at the default 241300. setTop takes effect only after setEnabled(false).
        options.setEnabled(true);
        options.setMarginLeft(144);
        options.setMarginRight(144);
        options.setTop(5);
        assertEquals(0, options.marginLeft);
        assertEquals(0, options.marginRight);
        assertEquals(241300, options.getTop());
        options.setEnabled(false);
        options.setTop(5);
        assertEquals(5, options.getTop());
    }

    @Test
    public void formatCodeResolvesToAStyleSetByNumberOrName() {
        StyleSet light1 = set("Light1", 0);
        StyleSet dark1 = set("Dark1", 0);
        StyleSet custom = set("Mine", 0);
        // The eight sets go in this order: the six Light sets at 0 to 5, Dark1 at 6, then a custom
        // set.
        ChartOptions options = options(light1, set("Light2", 0), set("Light3", 0), set("Light4", 0),
                set("Light5", 0), set("Light6", 0), dark1, custom);
        // The value starts as number 0.
        assertSame(light1, options.getFormat());
        assertEquals("Light1", options.getText());

        options.setFormatCode("Dark1");
        assertEquals(Integer.valueOf(6), options.value);
        assertEquals("Dark1", options.getText());
        assertSame(dark1, options.getFormat());
        // A built-in name is stored first as its number, 6. One of the reads in between replaces
        // that number with the resolved set itself.
        assertSame(dark1, options.value);

        options.setFormatCode("Mine");
        // A name outside the built-in list is kept as a string and resolved by name.
        assertEquals("Mine", options.value);
        assertSame(custom, options.getFormat());

        options.value = null;
        assertNull(options.getText());
        // With no value, the text is null and the format falls back to the first set.
        assertSame(light1, options.getFormat());
    }
}
