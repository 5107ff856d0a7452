/*
 * Public entry point that opens a SourceStream as a zip through EntrySourceFactory, always asking
 * for interning. It forwards counts, lookups, entry streams, iteration and close to the chosen
 * source. Construction errors other than LimitException are wrapped by ErrorFactory.
 */
package archive.zip;

import app.render.io.core.streams.SizedSourceStream;
import app.render.io.core.streams.SourceStream;
import app.render.LimitException;
import app.render.ErrorFactory;

import java.util.Iterator;

// 读取 ZIP 压缩包中的条目。
public class ZipArchive implements Iterable {
    private EntrySource source;

    public ZipArchive(final SourceStream stream) {
        try {
            this.source = EntrySourceFactory.create(stream, true);
        }
        catch (LimitException e) {
            throw e;
        }
        catch (Exception e2) {
            throw ErrorFactory.create(18, "Error for ZipFile", e2);
        }
    }

    public static ZipArchive open(final SourceStream stream) {
        return new ZipArchive(stream);
    }

    /**
     * Always throws, so the return after its call in checkEntry is never reached.
     */
    private static void fail(final Exception e) {
        throw new IllegalStateException("ZipFile Exception: " + e.getMessage(), e);
    }

    public int count() {
        return this.source.count();
    }

    /**
     * Returns -1 when no entry matches the name (case-insensitive, leading slash ignored) and 0
     * otherwise; a lookup failure becomes an IllegalStateException.
     */
    public int checkEntry(final String name, final boolean checkDir) {
        long size;
        try {
            size = this.source.sizeOf(name);
        }
        catch (Exception e) {
            fail(e);
            return 0;
        }
        if (size < 0L) {
            return -1;
        }
        return 0;
    }

    public ZipEntryInfo getEntry(final int index) {
        return this.source.getEntry(index);
    }

    /**
     * Returns null for an unknown name; otherwise a new info carrying the measured size.
     */
    public ZipEntryInfo getEntryInfo(final String name) {
        final long size = this.source.sizeOf(name);
        if (size < 0L) {
            return null;
        }
        final ZipEntryInfo info = new ZipEntryInfo(name);
        info.setStored(false);
        info.setSize(size);
        return info;
    }

    public SourceStream openEntry(final ZipEntryInfo info) {
        // The size comes from the same lookup by name, so the wrapper knows the decompressed
        // length up front.
        return new SizedSourceStream(this.source.openStream(info.getName()), this.source.sizeOf(info.getName()));
    }

    public void close() {
        this.source.close();
    }

    @Override
    public Iterator iterator() {
        return this.source.iterator();
    }
}
