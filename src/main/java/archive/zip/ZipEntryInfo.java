/*
 * Mutable description of one zip entry. The constructor leaves size, level, offset and packed size
 * at -1 and stored at false. The index and ZipArchive code here set only stored, size and the
 * handler, so the other values stay -1 on infos built there.
 */
package archive.zip;

import app.render.TextEncoding;

public class ZipEntryInfo {
    private TextEncoding handler;
    /**
     * Decompressed length as measured by the source, or -1 when not set.
     */
    private long size;
    private boolean stored;
    private int level;
    /**
     * Name as given, already normalized when it comes from an index.
     */
    private String name;
    private long offset;
    private long packedSize;

    public ZipEntryInfo(final String name) {
        this.size = -1L;
        this.stored = false;
        this.level = -1;
        this.offset = -1L;
        this.packedSize = -1L;
        this.name = name;
    }

    public long getSize() {
        return this.size;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public void setHandler(final TextEncoding handler) {
        this.handler = handler;
    }

    public void setStored(final boolean stored) {
        this.stored = stored;
    }

    public String getName() {
        return this.name;
    }

    public void setOffset(final long offset) {
        this.offset = offset;
    }

    public void setPackedSize(final long packedSize) {
        this.packedSize = packedSize;
    }

    public boolean isStored() {
        return this.stored;
    }

    public TextEncoding getHandler() {
        return this.handler;
    }

    public int getLevel() {
        return this.level;
    }

    public long getOffset() {
        return this.offset;
    }

    public long getPackedSize() {
        return this.packedSize;
    }
}
