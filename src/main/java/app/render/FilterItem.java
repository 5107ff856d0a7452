/*
 * Holds seven values for one FilterRule item, each with its own setter. FilterRule.add keeps the
 * items in the order they are added.
 */
package app.render;

/**
 * An item of a FilterRule.
 */
class FilterItem {
    short a;
    short b;
    int c;
    short d;
    short e;
    short f;
    int g;

    void setA(short a) {
        this.a = a;
    }

    void setB(short b) {
        this.b = b;
    }

    void setC(int c) {
        this.c = c;
    }

    void setD(short d) {
        this.d = d;
    }

    void setE(short e) {
        this.e = e;
    }

    void setF(short f) {
        this.f = f;
    }

    void setG(int g) {
        this.g = g;
    }
}
