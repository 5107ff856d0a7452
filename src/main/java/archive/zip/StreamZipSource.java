/*
 * Indexes a zip that is only available as a ByteStream by reading it front to back with a
 * ZipInputStream subclass. The constructor's single pass records each file entry's normalized
 * name. In seekable mode it also keeps the entry's header offset; otherwise it keeps the size,
 * plus the bytes of small entries in a size-capped pool. openStream then serves an entry from the
 * pool, as an empty stream, by seeking to its offset, or by advancing or restarting the scanner.
 * The scanner itself is returned, and its keep and ended flags decide whether a copy of the source
 * is needed so that a stream handed out earlier stays readable.
 */
package archive.zip;

import app.stream.ByteStream;
import app.stream.RuntimeConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Scans a zip stream once to list file entries. When ScanZipStream.seekable is set, each entry's
 * header offset is kept for seeking back; otherwise entries up to 1 MiB are held in memory within
 * 16 MiB and the rest are found by rescanning.
 */
class StreamZipSource extends ZipEntryIndex {
    /**
     * The stream currently scanned; openStream may replace it with a copy, and ScanZipStream reads
     * its position and seeks it.
     */
    private ByteStream source;
    /**
     * Input view of source; each new scanner wraps it.
     */
    private InputStream input;
    /**
     * Current scanner, which is also the stream handed to callers; null after a non-seekable scan
     * or after a search that ran off the end.
     */
    private ScanZipStream zipStream;
    /**
     * Header start offset per entry index, filled only in seekable mode.
     */
    private long[] offsets;
    /**
     * Pool of small entry bytes indexed by slot; sizes[i] = -slot - 1 points here, so slot 0 is
     * stored as -1 and slot 3 as -4.
     */
    private byte[][] cachedData;
    // Copies of the source made in openStream, closed with this index; the stream passed in
    // stays its caller's.
    private final ArrayList<ByteStream> copies = new ArrayList<>();

    StreamZipSource(final ByteStream src) {
        try {
            this.source = src;
            this.input = src.asInputStream();
            // Working arrays start at 50 entries and 20 pool slots, double when full, and are
            // trimmed to exact length after the scan.
            String[] names = new String[50];
            long[] sizes = new long[50];
            long[] offsets = new long[50];
            byte[][] pool = new byte[20][];
            // poolIndices lists pool slots by ascending data length, so poolIndices[poolCount] is
            // the largest cached entry; poolOwners maps a slot to the entry index using it.
            int[] poolIndices = new int[20];
            int[] poolOwners = new int[20];
            this.zipStream = new ScanZipStream();
            final byte[] buffer = new byte[1048576];
            // Both counters start at -1 and are pre-incremented, so during the scan they hold the
            // last used index, not a count.
            int entryCount = -1;
            int poolCount = -1;
            int poolTotal = 0;
            while (true) {
                // In seekable mode, position() before getNextEntry gives the offset where this
                // entry's header starts.
                long entryStart = -1L;
                if (this.zipStream.seekable) {
                    entryStart = this.zipStream.position();
                }
                ZipEntry entry = this.zipStream.getNextEntry();
                if (entry == null) {
                    break;
                }
                // Directories take no index, matching ScanZipStream's fileCount, which also counts
                // only non-directory entries.
                if (entry.isDirectory()) {
                    this.zipStream.closeEntry();
                    continue;
                }
                long entrySize = 0L;
                ++entryCount;
                if (entryCount == names.length) {
                    final String[] tempNames = new String[entryCount << 1];
                    final long[] tempSizes = new long[tempNames.length];
                    System.arraycopy(names, 0, tempNames, 0, entryCount);
                    System.arraycopy(sizes, 0, tempSizes, 0, entryCount);
                    names = tempNames;
                    sizes = tempSizes;
                    if (this.zipStream.seekable) {
                        final long[] tempOffsets = new long[names.length];
                        System.arraycopy(offsets, 0, tempOffsets, 0, entryCount);
                        offsets = tempOffsets;
                    }
                }
                String entryName = entry.getName();
                // Example: a stored name \dir\x.xml is indexed as dir/x.xml.
                entryName = entryName.replace('\\', '/');
                if (entryName.charAt(0) == '/') {
                    entryName = entryName.substring(1);
                }
                names[entryCount] = entryName;
                if (this.zipStream.seekable) {
                    offsets[entryCount] = entryStart;
                    // Seekable mode keeps no bytes: the entry is decompressed only to count its
                    // size, one byte read and then up to 1 MiB skipped per loop.
                    while (this.zipStream.read() > -1) {
                        entrySize = entrySize + 1L + this.zipStream.skip(1048576L);
                    }
                    sizes[entryCount] = entrySize;
                }
                else {
                    int readLen;
                    // Fills buffer with up to 1 MiB of the entry; the loop stops once a read
                    // returns less than 1 byte or 1 MiB is held.
                    for (readLen = 0; entrySize < 1048576L && (readLen = this.zipStream.read(buffer, (int)entrySize, (int)(1048576L - entrySize))) >= 1; entrySize += readLen) {}
                    // If the entry did not end inside the buffer, the rest is counted without
                    // being stored, so entrySize becomes the full length.
                    if (readLen > -1) {
                        while (this.zipStream.read() > -1) {
                            entrySize = entrySize + 1L + this.zipStream.skip(1048576L);
                        }
                    }
                    // Entries over 1 MiB and empty entries keep a plain size and are read again on
                    // demand; an entry of exactly 1,048,576 bytes still qualifies for the pool.
                    if (entrySize > 1048576L) {
                        sizes[entryCount] = entrySize;
                    }
                    else if (entrySize <= 0L) {
                        sizes[entryCount] = entrySize;
                    }
                    else {
                        // The pool stays under 16 MiB in total: with 15.5 MiB cached, a 0.6 MiB
                        // entry gives 16.1 MiB and takes the replacement path.
                        final long newTotal = poolTotal + entrySize;
                        if (newTotal >= 16777216L) {
                            // Pool is full: replace the largest cached entry if this one is smaller.
                            final int poolIndex = poolIndices[poolCount];
                            if (entrySize < pool[poolIndex].length) {
                                // The evicted owner gets its real length back as a positive size,
                                // so later opens read it from the stream.
                                sizes[poolOwners[poolIndex]] = pool[poolIndex].length;
                                poolTotal = (int)(poolTotal - pool[poolIndex].length + entrySize);
                                final byte[] tempPool = new byte[(int)entrySize];
                                System.arraycopy(buffer, 0, tempPool, 0, tempPool.length);
                                pool[poolIndex] = tempPool;
                                poolOwners[poolIndex] = entryCount;
                                sizes[entryCount] = -poolIndex - 1L;
                                // The evicted slot was last in poolIndices; searching only the
                                // first poolCount positions and shifting them right re-sorts the
                                // reused slot by its new length.
                                final int insertIndex = this.findInsertPoint((int)entrySize, pool, poolIndices, poolCount - 1);
                                System.arraycopy(poolIndices, insertIndex, poolIndices, insertIndex + 1, poolCount - insertIndex);
                                poolIndices[insertIndex] = poolIndex;
                            }
                            else {
                                sizes[entryCount] = entrySize;
                            }
                        }
                        else {
                            ++poolCount;
                            if (poolCount == pool.length) {
                                final byte[][] grownPool = new byte[poolCount << 1][];
                                System.arraycopy(pool, 0, grownPool, 0, poolCount);
                                pool = grownPool;
                                final int[] grownOwners = new int[pool.length];
                                System.arraycopy(poolOwners, 0, grownOwners, 0, poolCount);
                                poolOwners = grownOwners;
                                final int[] grownIndices = new int[pool.length];
                                System.arraycopy(poolIndices, 0, grownIndices, 0, poolCount);
                                poolIndices = grownIndices;
                            }
                            poolTotal = (int)newTotal;
                            final byte[] tempData = new byte[(int)entrySize];
                            System.arraycopy(buffer, 0, tempData, 0, tempData.length);
                            pool[poolCount] = tempData;
                            poolOwners[poolCount] = entryCount;
                            sizes[entryCount] = -poolCount - 1L;
                            // Inserts the slot by length: with cached lengths [10, 40, 90], a new
                            // 50 gets insert point 2, and the order becomes [10, 40, 50, 90].
                            final int insertIndex = this.findInsertPoint(tempData.length, pool, poolIndices, poolCount - 1);
                            System.arraycopy(poolIndices, insertIndex, poolIndices, insertIndex + 1, poolCount - insertIndex);
                            poolIndices[insertIndex] = poolCount;
                        }
                    }
                }
                this.zipStream.closeEntry();
            }
            // Turns the last index into a count; when it equals capacity, the arrays are used
            // untrimmed.
            ++entryCount;
            if (entryCount == names.length) {
                this.names = names;
                this.sizes = sizes;
                if (this.zipStream.seekable) {
                    this.offsets = offsets;
                }
            }
            else {
                this.names = new String[entryCount];
                System.arraycopy(names, 0, this.names, 0, entryCount);
                this.sizes = new long[entryCount];
                System.arraycopy(sizes, 0, this.sizes, 0, entryCount);
                if (this.zipStream.seekable) {
                    this.offsets = new long[entryCount];
                    System.arraycopy(offsets, 0, this.offsets, 0, entryCount);
                }
            }
            // Without seekable mode the stream is spent after the scan, so it is dropped and the
            // next openStream rescans from offset 0. cachedData is set only here, so in seekable
            // mode no size is negative.
            if (!this.zipStream.seekable) {
                this.zipStream = null;
                // poolCount likewise becomes the number of used slots; with nothing cached, this
                // yields an empty array.
                ++poolCount;
                if (poolCount == pool.length) {
                    this.cachedData = pool;
                }
                else {
                    final byte[][] grownPool = new byte[poolCount][];
                    System.arraycopy(pool, 0, grownPool, 0, poolCount);
                    this.cachedData = grownPool;
                }
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Walks down from position i past slots whose data is longer than size and returns the
     * position after the last one that is not longer, so equal lengths go after existing ones;
     * returns 0 when every earlier slot is longer or i is -1.
     */
    private int findInsertPoint(final int size, final byte[][] pool, final int[] poolIndices, int i) {
        while (i > -1) {
            if (pool[poolIndices[i]].length <= size) {
                break;
            }
            --i;
        }
        return i + 1;
    }

    /**
     * Decodes a pool reference into the cached length, so callers see the real size; for example,
     * a stored -3 reads cachedData[2].length.
     */
    @Override
    public long sizeAt(final int index) {
        final long size = this.sizes[index];
        if (size < 0L) {
            return this.cachedData[(int)(-size - 1L)].length;
        }
        return size;
    }

    @Override
    public InputStream openStream(final String entryName) {
        try {
            final int entryIndex = this.indexOf(entryName);
            if (entryIndex < 0) {
                return null;
            }
            if (this.sizes[entryIndex] < 0L) {
                return new ByteArrayInputStream(this.cachedData[(int)(-this.sizes[entryIndex] - 1L)]);
            }
            if (this.sizes[entryIndex] == 0L) {
                return new ByteArrayInputStream(new byte[0]);
            }
            // No scanner is left, so the search restarts from the beginning of the current source.
            if (this.zipStream == null) {
                this.source.seek(0L);
                this.zipStream = new ScanZipStream();
            }
            else {
                if (this.zipStream.seekable) {
                    // prepareNext is false while a caller is still reading the previously returned
                    // entry, and moving the shared scanner would disturb that read. So a copy of
                    // the source is made, registered for close, and a fresh scanner is built on
                    // its input.
                    if (!this.zipStream.prepareNext()) {
                        this.source = this.source.copy();
                        this.copies.add(this.source);
                        this.input = this.source.asInputStream();
                        this.zipStream = new ScanZipStream();
                    }
                    // Seeking drops the bytes still pushed back in the scanner and positions the
                    // source at the recorded header; getNextEntry then parses that header.
                    this.zipStream.seek(this.offsets[entryIndex]);
                    if (this.zipStream.getNextEntry() == null) {
                        throw new IOException("Invalid stream settings, cannot get entry [" + entryName + "]");
                    }
                    // Marks the entry as handed out, so the next openStream checks whether it has
                    // been read to the end.
                    this.zipStream.markKeep();
                    return this.zipStream;
                }
                // Forward-only scanning reuses the scanner only when the target lies after the
                // current entry and that entry can be released. Otherwise scanning restarts at
                // offset 0, on a copy if a caller still reads the current entry.
                if (!this.zipStream.reachEntry(entryIndex)) {
                    if (!this.zipStream.prepareNext()) {
                        this.source = this.source.copy();
                        this.copies.add(this.source);
                        this.input = this.source.asInputStream();
                    }
                    this.source.seek(0L);
                    this.zipStream = new ScanZipStream();
                }
            }
            // Advances until the non-directory count equals the wanted index; with entries dir/,
            // a, b, index 1 is b because the directory is not counted.
            while (true) {
                final ZipEntry entry = this.zipStream.getNextEntry();
                if (entry == null) {
                    // Running off the end drops the scanner, so the next call restarts from offset
                    // 0.
                    this.zipStream = null;
                    return null;
                }
                if (!entry.isDirectory() && this.zipStream.getIndex() == entryIndex) {
                    break;
                }
                this.zipStream.closeEntry();
            }
            this.zipStream.markKeep();
            // The scanner itself is returned, so later openStream calls reuse or replace it.
            return this.zipStream;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void close() {
        try {
            for (int i = 0; i < this.copies.size(); ++i) {
                this.copies.get(i).close();
            }
            this.copies.clear();
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class ScanZipStream extends ZipInputStream {
        /**
         * Index of the current non-directory entry, -1 before the first; it matches the indexes in
         * names.
         */
        private int fileCount;
        private boolean keepEntry;
        private boolean entryEnded;
        private final boolean seekable;

        ScanZipStream() {
            // Wraps whatever input the outer object holds at this moment, which is why openStream
            // reassigns input before building a scanner on a copy.
            super(StreamZipSource.this.input);
            this.fileCount = -1;
            this.keepEntry = false;
            this.entryEnded = false;
            // ZipInputStream reads ahead into a 512-byte PushbackInputStream and pushes back
            // unused bytes. Swapping in ReplayInputStream exposes how many are pending, which
            // position() needs to turn the source position into an entry offset.
            if (RuntimeConfig.seekableStreams && this.in instanceof PushbackInputStream) {
                this.in = new ReplayInputStream(StreamZipSource.this.input, 512);
                this.seekable = true;
            }
            else {
                this.seekable = false;
            }
        }

        /**
         * Pushed-back bytes belong to the old position, so they are discarded before the source
         * moves.
         */
        public void seek(final long pos) {
            ((ReplayInputStream)this.in).skipToEnd();
            StreamZipSource.this.source.seek(pos);
        }

        public boolean reachEntry(final int entryIndex) throws IOException {
            return this.fileCount < entryIndex && this.prepareNext();
        }

        @Override
        public void close() {
            this.closeEntry();
        }

        @Override
        public void closeEntry() {
            try {
                super.closeEntry();
                this.entryEnded = true;
                this.keepEntry = false;
            }
            catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        @Override
        public ZipEntry getNextEntry() {
            try {
                final ZipEntry entry = super.getNextEntry();
                if (entry == null) {
                    return null;
                }
                if (!entry.isDirectory()) {
                    ++this.fileCount;
                }
                this.entryEnded = false;
                return entry;
            }
            catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        public long position() {
            // If the source has delivered 2,000 bytes and 300 sit pushed back unread, the
            // scanner's logical position is 1,700.
            return StreamZipSource.this.source.position() - ((ReplayInputStream)this.in).unreadCount();
        }

        public int getIndex() {
            return this.fileCount;
        }

        public void markKeep() {
            this.keepEntry = true;
        }

        /**
         * Returns true when the scanner may move on: the entry has already ended, nobody holds it,
         * or its holder has read it to the end (available() below 1); false means a caller is
         * mid-read.
         */
        public boolean prepareNext() throws IOException {
            if (this.entryEnded) {
                return true;
            }
            if (this.keepEntry) {
                if (this.available() < 1) {
                    this.closeEntry();
                    return true;
                }
                return false;
            }
            else {
                this.closeEntry();
                return true;
            }
        }

        class ReplayInputStream extends PushbackInputStream {
            ReplayInputStream(final InputStream in, final int size) {
                super(in, size);
            }

            public long unreadCount() {
                // pos counts down from the buffer end, so pushed-back bytes occupy
                // buf[pos..length); with a 512-byte buffer and pos 212, 300 bytes are waiting.
                return this.buf.length - this.pos;
            }

            public void skipToEnd() {
                this.pos = this.buf.length;
            }
        }
    }
}
