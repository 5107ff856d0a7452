package app.render;

import java.util.ArrayList;

/**
 * The number formats of a document; a format's id is its position.
 */
class FormatTable {
    ArrayList patterns = new ArrayList();

    /**
     * The id of the format's pattern, added when new.
     */
    int register(CellFormat format) {
        int id = this.patterns.indexOf(format.format);
        if (id == -1) {
            this.patterns.add(format.format);
            id = this.patterns.size() - 1;
        }
        return id;
    }
}
