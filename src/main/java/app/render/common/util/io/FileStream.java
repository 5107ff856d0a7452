/*
 * Adds close to DataStream's reading by closing the wrapped stream; the package-private
 * constructor leaves FileHelper.open to create it.
 */
package app.render.common.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The bytes of a file, open until closed.
 */
public class FileStream extends DataStream {
    FileStream(InputStream in) {
        super(in);
    }

    public void close() {
        try {
            this.in.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
