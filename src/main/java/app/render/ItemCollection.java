/*
 * Keeps LabeledView items tied to one Request. Views added here are bound to that request, and
 * lookups scan linearly by label or by key, returning the first match or null.
 */
package app.render;

import app.render.common.util.StringUtil;
import app.render.common.util.collection.ListUtil;

public class ItemCollection extends ListBase {
    private Request request = null;

    public ItemCollection(Request request, int i) {
        this.request = request;
    }

    public LabeledView getItem(int i) {
        return items.get(i);
    }

    /**
     * Also sets the view's owner to this collection's request before returning the same view.
     */
    public LabeledView add(LabeledView view) {
        ListUtil.add(items, view);
        view.owner = request;
        return view;
    }

    public LabeledView findByName(String name) {
        for (int i = 0; i < getCount(); i++) {
            LabeledView view = getItem(i);
            if (StringUtil.equals(view.getLabel(), name))
                return view;
        }
        return null;
    }

    /**
     * Builds the entry from the collection's request, so it shares the owner that add(LabeledView)
     * assigns.
     */
    public void add(String key, String value) {
        Request entry = new LabeledView(request);
        entry.key = key;
        entry.value = value;
        ListUtil.add(items, entry);
    }

    /**
     * Removes only the first item whose key equals key. The loop stops right after removeAt, so
     * the shifted indices are never visited.
     */
    void removeMatching(String value, String key) {
        for (int i = 0; i < getCount(); i++) {
            if (StringUtil.equals(getItem(i).key, key)) {
                removeAt(i);
                break;
            }
        }
    }

    /**
     * Matches on key alone and returns the first hit.
     */
    public LabeledView findByKey(String key, String value) {
        for (int i = 0; i < getCount(); i++) {
            LabeledView view = getItem(i);
            if (StringUtil.equals(view.key, key)) {
                return view;
            }
        }
        return null;
    }

    @Override
    public Object get(int i) {
        return getItem(i);
    }
}
