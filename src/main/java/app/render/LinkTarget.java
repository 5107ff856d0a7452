package app.render;

/**
 * Where a hyperlink points: the cells it covers, a location inside the document, a tip and the
 * text shown.
 */
class LinkTarget {
    Entry id;
    String location;
    String label;
    String sheetName;

    Entry getId() {
        return this.id;
    }

    String getLocation() {
        return this.location;
    }

    String getLabel() {
        return this.label;
    }

    String getSheetName() {
        return this.sheetName;
    }
}
