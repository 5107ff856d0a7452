package app.render;

/**
 * An entry of a book's sheet-reference table, which 3-D references name by index: a book (an
 * index into the book's external books) and its first and last sheet. 0xFFFE for both sheets is
 * the sheet the formula stands on.
 */
class ExternalSheetRef {
    int bookIndex;
    int firstSheet;
    int lastSheet;

    ExternalSheetRef(int bookIndex, int firstSheet, int lastSheet) {
        this.bookIndex = bookIndex;
        this.firstSheet = firstSheet;
        this.lastSheet = lastSheet;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ExternalSheetRef)) {
            return false;
        }
        ExternalSheetRef ref = (ExternalSheetRef) other;
        return this.bookIndex == ref.bookIndex && this.firstSheet == ref.firstSheet
                && this.lastSheet == ref.lastSheet;
    }

    @Override
    public int hashCode() {
        return (this.bookIndex * 31 + this.firstSheet) * 31 + this.lastSheet;
    }
}
