/*
 * Checks TransformAdapter and DelegatingMapper, which join a Mapper from row indexes to internal
 * units with a Scaler from units to pixels. rows(h) gives every row h units, and HALF counts two
 * units to a pixel.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class IndexMappingTest {
    // rows of a fixed height in units
    private static Mapper rows(final int height) {
        return new Mapper() {
            public int mapIndex(int row) {
                return row * height;
            }

            public int mapCell(int from, int to) {
                return (to - from) * height;
            }

            // Takes a unit offset in span[1] and writes back the row holding it, that row's start
            // and its end. With height 5 and offset 16, that is row 3, 15 and 20.
            public void mapRange(int[] span) {
                span[0] = span[1] / height;
                span[1] = span[0] * height;
                span[2] = span[1] + height;
            }
        };
    }

    // two units to a pixel
    private static final Scaler HALF = new Scaler() {
        public double toValue(int size) {
            return size / 2.0;
        }

        public int toInternal(int pixels) {
            return pixels * 2;
        }

        public int fromInternal(int size) {
            return size / 2;
        }
    };

    @Test
    public void mapsIndexesToOffsetsAndOffsetsToIndexes() {
        TransformAdapter adapter = new TransformAdapter(HALF, rows(5));
        // Row 3 starts at unit 15, which is 7 pixels by integer division and 7.5 as a double; rows
        // 1 to 3 cover 10 units, which is 5 pixels.
        assertEquals(7, adapter.transformIndex(3));
        assertEquals(7.5, adapter.transformToDouble(3), 1e-9);
        assertEquals(5, adapter.transformIndexPair(1, 3));
        assertEquals(5.0, adapter.transformPairToDouble(1, 3), 1e-9);
        // pixel 8 is unit 16, in row 3 (units 15 to 20), pixels 7 to 10
        int[] span = {0, 8, 0};
        adapter.transformArray(span);
        assertArrayEquals(new int[] {3, 7, 10}, span);
        span = new int[] {0, 8, 0};
        adapter.inverseTransformArray(span);
        assertArrayEquals(new int[] {3, 7, 10}, span);
    }

    @Test
    public void delegatingMapperTakesValuesFromThePrimaryAndIndexesFromTheSecondary() {
        DelegatingMapper mapper = new DelegatingMapper(HALF, rows(5), HALF, rows(3));
        assertEquals(7.5, mapper.valueAt(3), 1e-9);
        assertEquals(5.0, mapper.valueAtCell(1, 3), 1e-9);
        // mapIndex, mapCell and mapRange use the secondary rows(3) in plain units with no scaling:
        // 3*3 = 9, (3-1)*3 = 6, and offset 8 falls in row 2, units 6 to 9. convertRange goes
        // through the primary pair and pixels, as the adapter does.
        assertEquals(9, mapper.mapIndex(3));
        assertEquals(6, mapper.mapCell(1, 3));
        int[] span = {0, 8, 0};
        mapper.mapRange(span);
        assertArrayEquals(new int[] {2, 6, 9}, span);
        span = new int[] {0, 8, 0};
        mapper.convertRange(span);
        assertArrayEquals(new int[] {3, 7, 10}, span);
    }
}
