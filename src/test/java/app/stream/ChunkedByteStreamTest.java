/*
 * Tests ChunkedByteStream, which joins slices of several arrays, each an offset and a length, into
 * one stream with long positions and length. Reads, writes and skips cross slice boundaries, empty
 * slices included, and relative seeks clamp to 0 and to the length. At the end a read returns -1
 * without moving, and writes fail when read-only or past the end.
 */
package app.stream;

import java.io.IOException;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ChunkedByteStreamTest {
    /**
     * Bytes 1..10 in three slices, the middle of them empty: [1..4] [] [5..10].
     */
    private static ChunkedByteStream stream(final boolean isReadWrite) {
        final byte[][] chunks = {{0, 1, 2, 3, 4}, {}, {5, 6, 7, 8, 9, 10, 0}};
        // Offset 1 skips the first array's leading 0, and length 6 leaves out the third array's
        // trailing 0.
        return new ChunkedByteStream(chunks, new int[] {1, 0, 0}, new int[] {4, 0, 6}, isReadWrite);
    }

    @Test
    public void readsSeeksAndWritesAcrossChunks() throws IOException {
        final ChunkedByteStream stream = stream(true);
        assertEquals(10, stream.length());
        assertEquals(1, stream.read());
        final byte[] b = new byte[5];
        assertEquals(5, stream.read(b, 0, 5));
        // The read runs from position 1 across the empty slice, taking 2, 3, 4 from the first
        // slice and 5, 6 from the third.
        assertArrayEquals(new byte[] {2, 3, 4, 5, 6}, b);
        assertEquals(-4, stream.seekRelative(-4));
        assertEquals(3, stream.read());
        stream.mark(0);
        assertEquals(3, stream.skip(3));
        assertEquals(7, stream.read());
        stream.reset();
        assertEquals(3, stream.position());
        stream.write(new byte[] {40, 50, 60}, 0, 3);
        stream.writeByte((byte)70);
        // The write spans positions 3 to 6, across the end of the first slice into the third.
        assertArrayEquals(new byte[] {1, 2, 3, 40, 50, 60, 70, 8, 9, 10}, stream.toByteArray());
        stream.seek(8);
        // From 8 only 2 bytes remain, so the read returns 2.
        assertEquals(2, stream.read(b, 0, 5));
        assertEquals(10, b[1]);

        final ByteStream copy = stream.copy();
        assertEquals(0, copy.position());
        assertEquals(1, copy.read());
    }

    @Test
    public void keepsItsPlaceAtTheEnd() {
        final ChunkedByteStream stream = stream(false);
        stream.seek(10);
        assertEquals(-1, stream.read(new byte[4], 0, 4));
        assertEquals(10, stream.position());
        assertEquals(0, stream.available());
        // Stepping back 1 from the end reaches position 9, which holds byte 10.
        assertEquals(-1, stream.seekRelative(-1));
        assertEquals(10, stream.read());

        stream.seek(6);
        stream.seek(10);
        assertEquals(-8, stream.seekRelative(-8));
        assertEquals(3, stream.read());

        stream.seek(2);
        assertEquals(8, stream.skip(20));
        assertEquals(-5, stream.seekRelative(-5));
        assertEquals(6, stream.read());
        // From 6, a move of -12 stops at 0 and reports -6.
        assertEquals(-6, stream.seekRelative(-12));
        assertEquals(1, stream.read());
    }

    @Test
    public void countsLengthsPastTheIntRange() {
        // Only the last slice is read, so the first may claim more bytes than its array holds.
        final byte[] data = {5, 6};
        final ChunkedByteStream stream = new ChunkedByteStream(new byte[][] {data, data}, new int[] {0, 0}, new int[] {Integer.MAX_VALUE, 2}, false);
        // Integer.MAX_VALUE + 2 = 2147483649 needs a long, while available caps at
        // Integer.MAX_VALUE.
        assertEquals(2147483649L, stream.length());
        assertEquals(Integer.MAX_VALUE, stream.available());
        stream.seek(2147483648L);
        // Position 2147483648 is index 1 of the second slice, which holds byte 6.
        assertEquals(6, stream.read());
        assertEquals(0, stream.available());
        try {
            stream.toByteArray();
            fail();
        }
        catch (IOException e) {
            assertEquals("Length out of bound of array: 2147483649", e.getMessage());
        }
    }

    @Test
    public void refusesWritesWhenReadOnlyOrPastTheEnd() {
        try {
            stream(false).write(new byte[1], 0, 1);
            fail();
        }
        catch (IOException e) {
            assertEquals("Stream is readonly", e.getMessage());
        }
        final ChunkedByteStream stream = stream(true);
        stream.seek(10);
        try {
            stream.writeByte((byte)1);
            fail();
        }
        catch (IOException e) {
            assertEquals(10, stream.position());
        }
    }
}
