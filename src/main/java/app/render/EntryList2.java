/*
 * Keeps a list of entries for one document, where each addEntry appends a new entry that points
 * back to this list, and get fetches an entry by position.
 */
package app.render;

import app.render.common.util.collection.ListUtil;

public class EntryList2 extends ListBase {
    Document2 document;

    EntryList2(Sheet parent, Document2 document) {
        this.document = document;
    }

    // appends a new entry and returns its index
    int addEntry() {
        ListUtil.append(this.items, new ListEntry(this, false));
        return this.getCount() - 1;
    }

    @Override
    public ListEntry get(int index) {
        return this.items.get(index);
    }
}
