package app.render;

import java.util.ArrayList;

/**
 * The selections of one sheet view, in record order.
 */
class HeaderFooterList extends ArrayList {
    Document2 sheet;

    HeaderFooterList(Document2 sheet) {
        this.sheet = sheet;
    }
}
