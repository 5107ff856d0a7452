/*
 * Loads a whole input stream into memory, writes it to a temporary zip file and indexes that file
 * with the Apache ZipFile through ZipFileIndex. The in-memory copy outlives close, so ensureOpen
 * can rewrite the temp file and reopen it when an entry is opened after closing.
 */
package archive.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.tools.zip.ZipFile;

class TempFileZipSource extends ZipFileIndex {
    private File tempFile;
    /**
     * Full archive bytes, kept for the object's lifetime so the temp file can be recreated.
     */
    private byte[] data;

    TempFileZipSource(final InputStream in) {
        this.data = readAll(in);
        this.writeTempFile();
        try {
            this.loadEntries();
        }
        catch (Throwable t) {
            this.close();
            throw sneakyThrow(t);
        }
    }

    private static byte[] readAll(final InputStream in) {
        try {
            final ByteArrayOutputStream buff = new ByteArrayOutputStream();
            final BufferedInputStream stream = new BufferedInputStream(in);
            final byte[] b = new byte[1024];
            int bytesRead;
            // Reads 1024-byte chunks until a read returns 0 or -1.
            while ((bytesRead = stream.read(b)) > 0) {
                buff.write(b, 0, bytesRead);
            }
            return buff.toByteArray();
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void writeTempFile() {
        try {
            this.tempFile = File.createTempFile("AsposeCells", ".zip");
            // Any file that close has not removed is deleted when the JVM exits.
            this.tempFile.deleteOnExit();
            final BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(this.tempFile));
            stream.write(this.data);
            stream.close();
            this.zipFile = new ZipFile(this.tempFile);
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public boolean ensureOpen() {
        // tempFile is null after close, so this rewrites the file and reopens it; it returns true
        // whenever it does not throw.
        if (this.tempFile == null) {
            this.writeTempFile();
        }
        return true;
    }

    @Override
    public void close() {
        try {
            if (this.zipFile != null) {
                this.zipFile.close();
                this.zipFile = null;
                // The file is deleted only after the ZipFile has released it.
                this.tempFile.delete();
                this.tempFile = null;
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
