package archive.zip;

import app.stream.ArrayByteStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs in a JVM of its own (the pom forks one per test class), since the factory reads the
 * zip-tool property once, when it is loaded.
 */
public class ZipArchiveTempFileTest {
    @BeforeClass
    public static void askForTheZipTool() throws IOException {
        // The key is taken from the factory's class file, which reading it as a resource does
        // not load.
        final InputStream in = ZipArchiveTempFileTest.class.getResourceAsStream("EntrySourceFactory.class");
        final Matcher key = Pattern.compile("[\\w.]+\\.ZipTool").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
        key.find();
        System.setProperty(key.group(), "APACHE");
    }

    @Test
    public void readsThroughATempFile() throws IOException {
        final EntrySource source = EntrySourceFactory.create(new ArrayByteStream(ZipArchiveTest.sample(), false), true);
        assertTrue(source instanceof TempFileZipSource);
        source.close();
        final ZipArchive archive = new ZipArchive(new ArrayByteStream(ZipArchiveTest.sample(), false));
        ZipArchiveTest.checkSample(archive);
        // After close the temp file is written again for the next read.
        assertArrayEquals(ZipArchiveTest.SMALL, ZipArchiveTest.entry(archive, "small.xml"));
    }
}
