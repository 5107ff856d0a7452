/*
 * Answers lookups by name or index from the parallel names and sizes arrays that subclasses fill,
 * and iterates over them in index order.
 */
package archive.zip;

import java.util.Iterator;

abstract class ZipEntryIndex implements EntrySource {
    protected String[] names;
    protected long[] sizes;

    @Override
    public int count() {
        return this.names.length;
    }

    @Override
    public long sizeOf(String name) {
        final int entryIndex = this.indexOf(name);
        return (entryIndex < 0) ? -1L : this.sizeAt(entryIndex);
    }

    @Override
    public ZipEntryInfo getEntry(final int index) {
        // Builds a fresh info on each call, so changes to it do not affect the index.
        final ZipEntryInfo entry = new ZipEntryInfo(this.names[index]);
        entry.setStored(false);
        entry.setSize(this.sizeAt(index));
        entry.setHandler(null);
        return entry;
    }

    // Sources that hold their archive open need no extra preparation.
    @Override
    public boolean ensureOpen() {
        return true;
    }

    /**
     * Strips one leading slash, then scans linearly with equalsIgnoreCase, so /Doc.XML finds
     * doc.xml, and the first of several names differing only in case wins.
     */
    protected int indexOf(String entryName) {
        if (entryName.charAt(0) == '/') {
            entryName = entryName.substring(1);
        }
        for (int index = 0; index < this.names.length; ++index) {
            if (entryName.equalsIgnoreCase(this.names[index])) {
                return index;
            }
        }
        return -1;
    }

    public long sizeAt(final int index) {
        return this.sizes[index];
    }

    @Override
    public Iterator<ZipEntryInfo> iterator() {
        return new EntryIterator(this);
    }
}
