package app.render;

import java.util.ArrayList;

/**
 * The defined names of a book.
 */
class NamedRanges {
    ArrayList items = new ArrayList();

    /**
     * The name of that text on that sheet, or null; names match without regard to case.
     */
    NamedRange find(String name, int sheetIndex) {
        for (int i = 0; i < this.items.size(); i++) {
            NamedRange range = (NamedRange) this.items.get(i);
            if (range.sheetIndex == sheetIndex && name.equalsIgnoreCase(range.name)) {
                return range;
            }
        }
        return null;
    }
}
