package app.render;

import java.util.ArrayList;

/**
 * Gathers the references of a formula, each target once, in the order they come.
 */
class ReferenceCollector {
    ArrayList refs = new ArrayList();

    void add(CellRef ref) {
        for (int i = 0; i < this.refs.size(); i++) {
            if (((CellRef) this.refs.get(i)).sameTarget(ref)) {
                return;
            }
        }
        this.refs.add(ref);
    }
}
