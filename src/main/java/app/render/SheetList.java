package app.render;

import java.util.ArrayList;

/**
 * The pivot-like definitions of a sheet.
 */
class SheetList extends ArrayList {
    Document2 document;

    SheetList(Document2 document) {
        this.document = document;
    }
}
