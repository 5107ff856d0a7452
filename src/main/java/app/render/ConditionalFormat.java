package app.render;

/**
 * A filter of a definition: the field it applies to, its kind and names, and the auto-filter
 * block that holds its rule.
 */
class ConditionalFormat {
    Document2 document;
    AutoFilter worksheet = new AutoFilter();
    int blockIndex;
    int id;
    int kind;
    int style;
    int first;
    int last;
    String name;
    String formula;
    String description;

    ConditionalFormat(Document2 document) {
        this.document = document;
    }
}
