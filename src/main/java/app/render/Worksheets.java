package app.render;

import java.util.ArrayList;

/**
 * The sheets of a book, in order.
 */
class Worksheets {
    ArrayList items = new ArrayList();
    // the books formulas refer to, this one at localBookIndex
    ArrayList<Names> externalBooks = new ArrayList<>();
    int localBookIndex;
    // the sheet-reference table that 3-D references index
    ArrayList<ExternalSheetRef> externalSheets = new ArrayList<>();

    ArrayList<Names> getExternalBooks() {
        return this.externalBooks;
    }

    int getLocalBookIndex() {
        return this.localBookIndex;
    }

    int getCount() {
        return this.items.size();
    }

    Document2 get(int index) {
        return (Document2) this.items.get(index);
    }
}
