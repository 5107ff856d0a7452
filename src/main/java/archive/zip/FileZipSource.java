/*
 * Indexes a zip file on disk with java.util.zip.ZipFile. The constructor opens the file, and
 * loadEntries decompresses every non-directory entry once to measure its size and record its name.
 * Lookup names are normalized, while the stored names are kept in a parallel array for fetching.
 * openStream maps a case-insensitive lookup back to the stored name and returns the library's
 * entry stream; close releases the file handle.
 */
package archive.zip;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class FileZipSource extends ZipEntryIndex {
    /**
     * Names exactly as stored in the archive, index-aligned with names and sizes; ZipFile.getEntry
     * needs these rather than the normalized forms.
     */
    private String[] originalNames;
    private ZipFile zipFile;

    FileZipSource(final String fileName) {
        try {
            this.zipFile = new ZipFile(fileName);
            this.loadEntries();
        }
        catch (Throwable t) {
            // If opening or indexing fails, the file handle is released before the error
            // propagates.
            this.close();
            throw sneakyThrow(t);
        }
    }

    private void loadEntries() {
        try {
            final ArrayList<String> names = new ArrayList<>();
            final ArrayList<Long> sizes = new ArrayList<>();
            final Enumeration<? extends ZipEntry> entries = this.zipFile.entries();
            int firstOffendingIndex = -1;
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                if (entry != null) {
                    if (!entry.isDirectory()) {
                        long size = 0L;
                        // Size is counted by decompressing: each one-byte read is followed by a
                        // skip of up to 1,024,000 bytes, so a 5-byte entry gives read 1 + skip 4 =
                        // 5, and the next read returns -1.
                        try (final InputStream in = this.zipFile.getInputStream(entry)) {
                            while (in.read() > -1) {
                                size = size + 1L + in.skip(1024000L);
                            }
                        }
                        sizes.add(size);
                        final String name = entry.getName();
                        // Names before the first backslash or leading-slash name need no
                        // change, so only the tail from there is rewritten.
                        if (firstOffendingIndex < 0 && (name.indexOf('\\') > -1 || name.charAt(0) == '/')) {
                            firstOffendingIndex = names.size();
                        }
                        names.add(name);
                    }
                }
            }
            this.originalNames = new String[names.size()];
            names.toArray(this.originalNames);
            // With no name needing change, names shares the very array held in originalNames.
            if (firstOffendingIndex < 0) {
                this.names = this.originalNames;
            }
            else {
                this.names = new String[this.originalNames.length];
                System.arraycopy(this.originalNames, 0, this.names, 0, firstOffendingIndex);
                for (int i = firstOffendingIndex; i < this.names.length; ++i) {
                    // Example: \docs\a.xml becomes /docs/a.xml and then docs/a.xml; only one
                    // leading slash is removed.
                    String entryName = this.originalNames[i].replace('\\', '/');
                    if (entryName.charAt(0) == '/') {
                        entryName = entryName.substring(1);
                    }
                    this.names[i] = entryName;
                }
            }
            this.sizes = new long[sizes.size()];
            for (int i = 0; i < this.sizes.length; ++i) {
                this.sizes[i] = sizes.get(i);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public InputStream openStream(final String entryName) {
        try {
            int entryIndex = this.indexOf(entryName);
            if (entryIndex < 0) {
                return null;
            }
            // Looks up by the stored name, since the normalized spelling may not exist in the
            // archive.
            final ZipEntry entry = this.zipFile.getEntry(this.originalNames[entryIndex]);
            if (entry == null) {
                return null;
            }
            return this.zipFile.getInputStream(entry);
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void close() {
        try {
            if (this.zipFile != null) {
                this.zipFile.close();
                // Clearing the field makes a second close a no-op.
                this.zipFile = null;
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
