/*
 * Tests ArrayByteStream over a slice of a byte array, here the 6 bytes from index 2. It covers
 * reads, mark and reset, skip, and seeks that clamp to the slice. Writes fail when the stream is
 * read-only or would run past the end, and a copy keeps its own position, starting at 0.
 */
package app.stream;

import java.io.IOException;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ArrayByteStreamTest {
    private static byte[] data() {
        return new byte[] {10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    }

    @Test
    public void readsSeeksAndWritesInsideItsSlice() throws IOException {
        final byte[] data = data();
        final ArrayByteStream stream = new ArrayByteStream(data, 2, 6, true);
        assertEquals(6, stream.length());
        assertEquals(12, stream.read());
        final byte[] b = new byte[3];
        assertEquals(3, stream.read(b, 0, 3));
        assertArrayEquals(new byte[] {13, 14, 15}, b);
        stream.mark(0);
        // Only 2 bytes remain from position 4 of 6, so skip moves 2 and leaves the stream at its
        // end.
        assertEquals(2, stream.skip(5));
        assertEquals(-1, stream.read());
        assertEquals(-1, stream.read(b, 0, 3));
        stream.reset();
        assertEquals(4, stream.position());
        stream.seek(1);
        stream.writeByte((byte)99);
        stream.write(new byte[] {98, 97}, 0, 2);
        // Writes start at slice position 1, and bytes outside the slice stay as they were.
        assertArrayEquals(new byte[] {12, 99, 98, 97, 16, 17}, stream.toByteArray());
        assertEquals(10, data[0]);
        assertEquals(18, data[8]);

        final ByteStream copy = stream.copy();
        assertEquals(0, copy.position());
        assertEquals(12, copy.read());
        assertEquals(4, stream.position());
    }

    @Test
    public void seekRelativeReportsTheDistanceMoved() {
        final ArrayByteStream stream = new ArrayByteStream(data(), 2, 6, false);
        stream.seek(3);
        // From 3, a move of -5 stops at 0 and reports -3; +9 stops at the length, 6.
        assertEquals(-3, stream.seekRelative(-5));
        assertEquals(0, stream.position());
        assertEquals(6, stream.seekRelative(9));
        assertEquals(6, stream.position());
        assertEquals(-2, stream.seekRelative(-2));
        assertEquals(4, stream.position());
        stream.seek(20);
        assertEquals(6, stream.position());
    }

    @Test
    public void refusesWritesWhenReadOnlyOrPastTheEnd() {
        try {
            new ArrayByteStream(data(), false).writeByte((byte)1);
            fail();
        }
        catch (IOException e) {
            assertEquals("Stream is readonly", e.getMessage());
        }
        final ArrayByteStream stream = new ArrayByteStream(data(), 0, 4, true);
        stream.seek(3);
        try {
            stream.write(new byte[2], 0, 2);
            fail();
        }
        catch (IOException e) {
            // The 2-byte write from position 3 of 4 would overrun, so it fails and the position
            // stays at 3.
            assertEquals(3, stream.position());
        }
    }
}
