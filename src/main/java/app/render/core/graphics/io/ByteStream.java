package app.render.core.graphics.io;

import java.io.ByteArrayOutputStream;

/**
 * A stream that collects written bytes in memory.
 */
public class ByteStream extends ByteArrayOutputStream {
    /**
     * Nothing to release for bytes in memory.
     */
    @Override
    public void close() {
    }
}
