/*
 * Walks a ZipEntryIndex by position, building each ZipEntryInfo through owner.getEntry; hasNext
 * compares the position with the owner's name count, and remove always throws.
 */
package archive.zip;

import app.render.ErrorFactory;

import java.util.Iterator;

class EntryIterator implements Iterator {
    final ZipEntryIndex owner;
    private int position;

    EntryIterator(final ZipEntryIndex owner) {
        position = 0;
        this.owner = owner;
    }

    /**
     * The post-increment hands out indexes 0, 1, 2 and so on; called past the end, the names array
     * access in getEntry throws.
     */
    public ZipEntryInfo nextEntry() {
        return owner.getEntry(position++);
    }

    @Override
    public boolean hasNext() {
        return position < owner.names.length;
    }

    @Override
    public Object next() {
        return this.nextEntry();
    }

    @Override
    public void remove() {
        throw ErrorFactory.create(7,"Removing element from ZipFile's iterator is not supported");
    }
}
