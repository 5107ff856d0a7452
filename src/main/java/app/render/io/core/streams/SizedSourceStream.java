/*
 * Wraps an input stream whose length is given up front, such as one zip entry. It counts every
 * byte read or skipped, so it reports its position without help from the source. The count only
 * grows, so seek can only move forward by skipping, and copy always throws. length returns the
 * size as given, without checking it against what the source holds.
 */
package app.render.io.core.streams;

import app.stream.ByteStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A forward-only stream of known length over another input stream, such as one zip entry.
 */
public class SizedSourceStream extends SourceStream {
    private final InputStream in;
    private final long size;
    private long pos;

    public SizedSourceStream(final InputStream in, final long size) {
        this.in = in;
        this.size = size;
    }

    @Override
    public int read() throws IOException {
        final int b = this.in.read();
        // -1 marks the end and moves nothing, so it must not be counted.
        if (b > -1) {
            ++this.pos;
        }
        return b;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        final int count = this.in.read(b, off, len);
        if (count > 0) {
            this.pos += count;
        }
        return count;
    }

    @Override
    public long skip(final long n) throws IOException {
        final long skipped = this.in.skip(n);
        this.pos += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return this.in.available();
    }

    /**
     * Only forward moves are possible: the bytes before the position are gone.
     */
    @Override
    public void seek(final long position) {
        try {
            if (position < this.pos) {
                throw new UnsupportedOperationException("The stream cannot move back");
            }
            // skip may move fewer bytes than asked, so this repeats until the target is reached or
            // a skip moves nothing, as at the end. Seeking from 40 to 100 may take several skips.
            while (this.pos < position && this.skip(position - this.pos) > 0) {
            }
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long position() {
        return this.pos;
    }

    @Override
    public long length() {
        return this.size;
    }

    @Override
    public ByteStream copy() {
        throw new UnsupportedOperationException("The stream cannot be copied");
    }

    @Override
    public void close() throws IOException {
        this.in.close();
    }
}
