package app.render;

/**
 * What option objects are made on: the sheet that holds them and, through it, the book whose
 * style sets they use.
 */
class Chart {
    Document2 owner;

    Chart(Document2 owner) {
        this.owner = owner;
    }

    Document2 getOwner() {
        return this.owner;
    }

    Workbook getDocument() {
        return this.owner.workbook;
    }
}
