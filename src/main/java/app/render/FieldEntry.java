/*
 * Holds one field item of a RecordList, with two separate bit sets. format is used by setFlag and
 * hasFlag: bit 1 is visible, 2 is set, 8 is hidden and 16 is locked. flags is changed only by
 * setSetFlag, setHiddenFlag and setOwnerFlag. getValue reads the cached value at index from the
 * owning book.
 */
package app.render;

public class FieldEntry {
    int format;
    String label;
    CellBlock series;
    boolean selected, expanded, collapsed;
    Object userData;
    boolean dirty;
    RecordList owner;
    int flags;
    boolean marked, active, grouped;
    String value;
    /**
     * -1 until set; getValue returns null for any negative index.
     */
    private int index;

    FieldEntry(RecordList owner) {
        this.owner = owner;
        this.flags = 0;
        index = -1;
    }

    /**
     * Changes bit 2 of format, not of flags as setSetFlag does.
     */
    void setSet(boolean z) {
        setFlag(z, 2);
    }

    /**
     * The flag setters keep bits 2, 4 and 8 of flags, where the item record has them.
     */
    void setSetFlag(boolean z) {
        this.flags = z ? this.flags | 2 : this.flags & ~2;
    }

    void setHiddenFlag(boolean z) {
        this.flags = z ? this.flags | 4 : this.flags & ~4;
    }

    void setOwnerFlag(boolean z) {
        this.flags = z ? this.flags | 8 : this.flags & ~8;
    }

    /**
     * Clears the mask bits, then sets them when z is true. Example: format 9 with setFlag(false,
     * 8) becomes 1.
     */
    void setFlag(boolean z, int mask) {
        format &= ~mask;
        format |= !z ? 0 : mask;
    }

    boolean isSet() {
        return hasFlag(2);
    }

    /**
     * Only the low 16 bits of format are tested.
     */
    boolean hasFlag(int mask) {
        return (format & 0xffff & mask) != 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    void setHidden(boolean z) {
        setFlag(z, 8);
    }

    boolean isHidden() {
        return hasFlag(8);
    }

    void setLocked(boolean z) {
        setFlag(z, 16);
    }

    boolean isLocked() {
        return hasFlag(16);
    }

    /**
     * Goes through the RecordList's own owner to reach the book.
     */
    Book getOwner() {
        return owner.owner.book;
    }

    public void setVisible(boolean z) {
        setFlag(z, 1);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Looks first in the book's cache entries, then in the book's own entries. It uses whichever
     * has a non-null item at index within bounds, and returns null when neither does.
     */
    public Object getValue() {
        if (index < 0)
            return null;
        if((getOwner()!=null && getOwner().cache!=null && getOwner().cache.entries!=null && index<getOwner().cache.entries.size() &&
                getOwner().cache.entries.get(index)!=null)){
            return ((CacheItem) getOwner().cache.entries.get(index)).value;
        }
        else if(getOwner()!=null && getOwner().entries!=null && index<getOwner().entries.size() &&
                getOwner().entries.get(index)!=null)    {
            return ((CacheItem) getOwner().entries.get(index)).value;
        }
        return null;
    }

    public boolean isVisible() {
        return hasFlag(1);
    }
}
