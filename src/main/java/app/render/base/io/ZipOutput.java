package app.render.base.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The zip package being saved: its parts are written as entries one after another.
 */
public class ZipOutput {
    private final ZipOutputStream zip;

    public ZipOutput(OutputStream out) {
        this.zip = new ZipOutputStream(out);
    }

    /**
     * Starts the entry name; closing the stream returned ends the entry, not the package.
     */
    public OutputStream startEntry(String name) {
        try {
            this.zip.putNextEntry(new ZipEntry(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new FilterOutputStream(this.zip) {
            @Override
            public void close() throws IOException {
                this.flush();
                ZipOutput.this.zip.closeEntry();
            }
        };
    }

    public void close() {
        try {
            this.zip.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
