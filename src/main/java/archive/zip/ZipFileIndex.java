/*
 * Base for sources built on the Apache zip library's ZipFile. A subclass opens zipFile and calls
 * loadEntries, which measures each file entry by decompressing it and records stored and
 * normalized names side by side. openStream resolves a name through the normalized list, reopens
 * through ensureOpen if the file was closed, and fetches the entry by its stored name.
 */
package archive.zip;

import app.stream.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

abstract class ZipFileIndex extends ZipEntryIndex {
    protected ZipFile zipFile;
    /**
     * Names as stored, at the same indexes as names and sizes.
     */
    private String[] originalNames;

    @Override
    public InputStream openStream(final String entryName) {
        try {
            final int entryIndex = this.indexOf(entryName);
            if (entryIndex < 0) {
                return null;
            }
            // For TempFileZipSource this rewrites the temp file and reopens it, so entries stay
            // readable after close.
            if (this.zipFile == null) {
                this.ensureOpen();
            }
            return this.zipFile.getInputStream(this.zipFile.getEntry(this.originalNames[entryIndex]));
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * zipFile must be open before this runs.
     */
    void loadEntries() {
        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> originalNames = new ArrayList<>();
        final ArrayList<Long> sizes = new ArrayList<>();
        final Enumeration entries = this.zipFile.getEntries();
        while (entries.hasMoreElements()) {
            final ZipEntry entry = (ZipEntry)entries.nextElement();
            if (entry != null) {
                if (!entry.isDirectory()) {
                    try (final InputStream in = this.zipFile.getInputStream(entry)) {
                        long size = 0L;
                        // Counts by reading one byte and then skipping up to 1,024,000 bytes per
                        // loop until the entry ends.
                        while (in.read() > -1) {
                            size = size + 1L + in.skip(1024000L);
                        }
                        sizes.add(size);
                        // Stored names are kept for fetching; lookup names get '/' for '\\' and
                        // lose one leading '/', as in the other sources.
                        originalNames.add(entry.getName());
                        String entryName = entry.getName().replace('\\', '/');
                        if (entryName.charAt(0) == '/') {
                            entryName = entryName.substring(1);
                        }
                        names.add(entryName);
                    }
                    catch (IOException e) {
                        Log.warn("Unable to read data from ZipEntry: " + entry.getName());
                    }
                }
            }
        }
        this.names = new String[names.size()];
        names.toArray(this.names);
        this.originalNames = new String[originalNames.size()];
        originalNames.toArray(this.originalNames);
        this.sizes = new long[sizes.size()];
        for (int i = 0; i < this.sizes.length; ++i) {
            this.sizes[i] = sizes.get(i);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
