package app.render;

import java.util.ArrayList;

/**
 * Pairs of a sheet and a value that formulas refer to by index.
 */
class ReferenceTable {
    ArrayList pairs = new ArrayList();

    /**
     * Returns the index of the pair, adding it when it is not there yet.
     */
    int lookup(int sheet, int value) {
        for (int i = 0; i < this.pairs.size(); i++) {
            int[] pair = (int[]) this.pairs.get(i);
            if (pair[0] == sheet && pair[1] == value) {
                return i;
            }
        }
        this.pairs.add(new int[] {sheet, value});
        return this.pairs.size() - 1;
    }
}
