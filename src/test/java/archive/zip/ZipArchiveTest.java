/*
 * Builds zip archives in memory with ZipOutputStream and checks ZipArchive against them through a
 * scanned byte stream, a seekable stream, a file on disk, a file that is not a zip, and
 * StreamZipSource's in-memory pool. checkSample holds the expected listing, lookups and bytes of
 * sample(), so every source is held to the same result. RuntimeConfig.seekableStreams is static
 * state shared across tests, so plainStreams resets it after each one.
 */
package archive.zip;

import app.render.io.core.streams.FileSourceStream;
import app.render.io.core.streams.SourceStream;
import app.stream.ArrayByteStream;
import app.stream.ByteStream;
import app.stream.RuntimeConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ZipArchiveTest {
    // Over 1 MiB, so the scanned source finds it again by rescanning instead of keeping it.
    static final byte[] BIG = filled(1100000, 7);
    /**
     * Twelve bytes, the size checkSample expects in the listing as "small.xml:12"; LEAD is seven,
     * matching "lead.xml:7".
     */
    static final byte[] SMALL = "<a>small</a>".getBytes();
    static final byte[] LEAD = "<lead/>".getBytes();

    /**
     * Byte i is (i * seed) mod 251, so with seed 7 byte 40 is 280 % 251 = 29. Because 251 is
     * prime, the pattern repeats only every 251 bytes, so a read that starts or resumes at the
     * wrong offset gives different bytes.
     */
    static byte[] filled(final int size, final int seed) {
        final byte[] data = new byte[size];
        for (int i = 0; i < size; ++i) {
            data[i] = (byte)(i * seed % 251);
        }
        return data;
    }

    /**
     * Arguments alternate entry name (String) and data (byte[]), written in that order. An odd
     * count throws ArrayIndexOutOfBoundsException after the last name is put.
     */
    static byte[] zip(final Object... namesAndData) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final ZipOutputStream out = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndData.length; i += 2) {
            out.putNextEntry(new ZipEntry((String)namesAndData[i]));
            out.write((byte[])namesAndData[i + 1]);
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    static byte[] sample() throws IOException {
        // Five entries are written, but checkSample expects four: the "dir/" entry is not listed,
        // and "/lead.xml" is listed without its slash.
        return zip("dir/", new byte[0], "xl/Big.bin", BIG, "small.xml", SMALL, "/lead.xml", LEAD, "empty.txt", new byte[0]);
    }

    static byte[] read(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int count;
        // Copies until read returns -1; a read of 0 bytes just loops again.
        while ((count = in.read(buffer, 0, buffer.length)) > -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    static byte[] entry(final ZipArchive archive, final String name) throws IOException {
        final SourceStream in = archive.openEntry(archive.getEntryInfo(name));
        final byte[] data = read(in);
        // The length the entry stream reports must equal the bytes actually read.
        assertEquals(in.length(), data.length);
        return data;
    }

    /**
     * The same listing, lookups and bytes, whichever source reads the archive.
     */
    static void checkSample(final ZipArchive archive) throws IOException {
        assertEquals(4, archive.count());
        final ArrayList<String> names = new ArrayList<>();
        for (Iterator it = archive.iterator(); it.hasNext(); ) {
            final ZipEntryInfo info = (ZipEntryInfo)it.next();
            names.add(info.getName() + ":" + info.getSize());
        }
        assertEquals("[xl/Big.bin:1100000, small.xml:12, lead.xml:7, empty.txt:0]", names.toString());
        // These lookups give 0 even when case differs or a leading slash is added. The directory
        // entry gives -1.
        assertEquals(0, archive.checkEntry("/XL/big.BIN", false));
        assertEquals(0, archive.checkEntry("/lead.xml", false));
        assertEquals(-1, archive.checkEntry("dir/", false));
        assertNull(archive.getEntryInfo("missing.xml"));
        assertArrayEquals(BIG, entry(archive, "xl/big.bin"));
        assertArrayEquals(SMALL, entry(archive, "small.xml"));
        assertArrayEquals(LEAD, entry(archive, "lead.xml"));
        assertArrayEquals(new byte[0], entry(archive, "empty.txt"));
        // Big.bin is read a second time after the other entries, so the source must be able to
        // reach it again.
        assertArrayEquals(BIG, entry(archive, "xl/big.bin"));
        archive.close();
    }

    @After
    public void plainStreams() {
        // Without this reset, a test that sets the flag to true would change how later tests in
        // the same JVM read.
        RuntimeConfig.seekableStreams = false;
    }

    @Test
    public void listsAndReadsAScannedStream() throws IOException {
        checkSample(ZipArchive.open(new ArrayByteStream(sample(), false)));
    }

    @Test
    public void readsEntriesBySeekingBackWhenStreamsAreSeekable() throws IOException {
        RuntimeConfig.seekableStreams = true;
        checkSample(new ZipArchive(new ArrayByteStream(sample(), false)));

        // An entry still being read keeps its stream; the next one is read from a copy of the
        // source, which closing the archive closes.
        final byte[] data = sample();
        final boolean[] closed = new boolean[1];
        // Only streams made by copy() record their close in closed[0]; closing the outer stream is
        // not tracked.
        final ZipArchive archive = new ZipArchive(new ArrayByteStream(data, false) {
            @Override
            public ByteStream copy() {
                return new ArrayByteStream(data, false) {
                    @Override
                    public void close() {
                        closed[0] = true;
                    }
                };
            }
        });
        // Index 0 is xl/Big.bin, because the directory entry is not indexed. Reading one byte
        // leaves that entry in the middle of a read.
        final SourceStream big = archive.openEntry(archive.getEntry(0));
        assertEquals(BIG[0], (byte)big.read());
        assertArrayEquals(SMALL, entry(archive, "small.xml"));
        final byte[] rest = read(big);
        // One byte was already read, so 1099999 remain. Comparing the last byte shows the read of
        // small.xml did not move big's position.
        assertEquals(BIG.length - 1, rest.length);
        assertEquals(BIG[BIG.length - 1], rest[rest.length - 1]);
        archive.close();
        assertTrue(closed[0]);
    }

    @Test
    public void readsAFileOnDisk() throws IOException {
        final File file = File.createTempFile("sample", ".zip");
        file.deleteOnExit();
        Files.write(file.toPath(), sample());
        final FileSourceStream stream = new FileSourceStream(file.getPath());
        checkSample(new ZipArchive(stream));
        // checkSample closed the archive; the file stream the test opened is closed here
        // separately.
        stream.close();
    }

    @Test
    public void reportsAFileThatIsNoZip() throws IOException {
        final File file = File.createTempFile("broken", ".zip");
        file.deleteOnExit();
        Files.write(file.toPath(), "not a zip".getBytes());
        try {
            new ZipArchive(new FileSourceStream(file.getPath()));
            fail();
        }
        catch (RuntimeException e) {
            // The constructor wraps the ZipException from a file that is no zip in a
            // RuntimeException with this message.
            assertEquals("Error for ZipFile", e.getMessage());
            assertTrue(e.getCause() instanceof ZipException);
        }
    }

    @Test
    public void keepsTheSmallestEntriesWhenThePoolIsFull() throws IOException {
        // Sixteen 980000-byte entries and a larger first one fill the 16 MiB pool; x evicts the
        // first, then y, smaller than x, evicts x.
        final ArrayList<Object> entries = new ArrayList<>();
        // With a 16 MiB pool of 16777216 bytes: a plus sixteen b entries is 1000000 + 15680000 =
        // 16680000 bytes. Adding x makes 17670000, so a is dropped, leaving 16670000. Adding y
        // makes 17655000, so x is dropped, leaving 16665000.
        entries.add("a");
        entries.add(new byte[1000000]);
        for (int i = 0; i < 16; ++i) {
            entries.add("b" + i);
            entries.add(new byte[980000]);
        }
        entries.add("x");
        entries.add(new byte[990000]);
        entries.add("y");
        entries.add(new byte[985000]);
        final StreamZipSource source = new StreamZipSource(new ArrayByteStream(zip(entries.toArray()), false));
        assertTrue(source.openStream("y") instanceof ByteArrayInputStream);
        // x is no longer pooled but still opens with its full 990000 bytes.
        assertEquals(990000, read(source.openStream("x")).length);
        assertTrue(source.openStream("b3") instanceof ByteArrayInputStream);
    }
}
