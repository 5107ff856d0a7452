package app.render;

import java.util.ArrayList;

/**
 * The relationship ids of the parts a record refers to: "rId1" for the first part asked for, and
 * the same id again for the same part.
 */
class RelContext {
    ArrayList parts = new ArrayList();

    String idOf(Object part) {
        int index = this.parts.indexOf(part);
        if (index < 0) {
            this.parts.add(part);
            index = this.parts.size() - 1;
        }
        return "rId" + (index + 1);
    }
}
