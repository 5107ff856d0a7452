package app.render;

/**
 * The base item a data field shows its values against, and its captions.
 */
class SharedFormula {
    CellBlock owner;
    short type;
    Object text;
    int count;
    String first;
    String second;

    SharedFormula(CellBlock owner) {
        this.owner = owner;
    }
}
