/*
 * Interface through which ZipArchive reaches a zip source: entry count, sizes, entry info, entry
 * streams by name, reopening and closing.
 */
package archive.zip;

import java.io.InputStream;
import java.util.Iterator;

interface EntrySource {
    int count();

    long sizeOf(final String name);

    ZipEntryInfo getEntry(final int index);

    Iterator<ZipEntryInfo> iterator();

    InputStream openStream(final String name);

    boolean ensureOpen();

    void close();
}
