package app.render;

import java.util.Iterator;

/**
 * Comments by key, in the order first put.
 */
class CommentList extends ListBase implements Iterable<CommentEntry> {
    /**
     * Replaces the text of the comment with this key, or adds one.
     */
    void put(String key, String value) {
        for (int i = 0; i < this.getCount(); i++) {
            CommentEntry entry = this.items.get(i);
            if (entry.key.equals(key)) {
                entry.value = value;
                return;
            }
        }
        this.items.add(new CommentEntry(key, value));
    }

    @Override
    public Iterator<CommentEntry> iterator() {
        return this.items.iterator();
    }
}
