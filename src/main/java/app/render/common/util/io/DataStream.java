package app.render.common.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Bytes to read from an input stream, such as the data of an image.
 */
public class DataStream {
    final InputStream in;

    public DataStream(InputStream in) {
        this.in = in;
    }

    /**
     * The bytes left in the stream.
     */
    public byte[] readAll() {
        try {
            return this.in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
