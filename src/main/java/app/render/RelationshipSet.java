/*
 * Relationships keyed by their id string. add creates the next free id of the form "rId" plus a
 * counter, while put and putAll insert under the ids the relationships already carry and replace
 * any entry with the same id.
 */
package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

class RelationshipSet {
    HashMap entries = new HashMap();
    private int nextId = 1;

    RelationshipSet() {
    }

    /**
     * The new set's counter is still 1, so the first add on it finds rId1 taken and returns rId2.
     */
    static RelationshipSet createWith(String type, String target, String targetMode) {
        Relationship r = new Relationship("rId1", type, target, targetMode);
        RelationshipSet h = new RelationshipSet();
        h.put(r);
        return h;
    }

    int count() {
        return this.entries.size();
    }

    Relationship add(String type, String target) {
        return add(type, target, null);
    }

    /**
     * The counter only moves past ids that are taken, never after a successful add; the next call
     * finds the id just added and steps over it. Ids inserted through put are skipped the same
     * way.
     */
    Relationship add(String type, String target, String targetMode) {
        String lastId;
        while (true) {
            lastId = "rId" + this.nextId;
            if (this.entries.get(lastId) == null) {
                break;
            }
            this.nextId++;
        }
        Relationship n = new Relationship(lastId, type, target, targetMode);
        this.entries.put(lastId, n);
        return n;
    }

    void put(Relationship a) {
        this.entries.put(a.id, a);
    }

    void putAll(ArrayList r) {
        Iterator it = r.iterator();
        while (it.hasNext()) {
            Relationship r2 = (Relationship) it.next();
            this.entries.put(r2.id, r2);
        }
    }

    void putAll(HashMap h) {
        for (String k : (Set<String>) h.keySet()) {
            this.entries.put(k, h.get(k));
        }
    }
}
