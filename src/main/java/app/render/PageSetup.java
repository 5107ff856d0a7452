/*
 * Holds the page setup as package-visible fields, each with a setter that stores its argument
 * unchanged and checks nothing. The class has no getters, so readers in the package use the fields
 * directly. The six header and footer texts are three-slot arrays whose slots all start as null.
 */
package app.render;

/**
 * Page setup of a sheet or a custom view: margins, print flags, paper and scaling values, and the
 * header and footer texts (six of them, each in left, centre and right sections).
 */
class PageSetup {
    byte first;
    /**
     * Each text array has exactly three slots, so any setString method given a section outside 0
     * to 2 throws ArrayIndexOutOfBoundsException.
     */
    String[] stringA = new String[3];
    String[] stringB = new String[3];
    String[] stringC = new String[3];
    String[] stringD = new String[3];
    String[] stringE = new String[3];
    String[] stringF = new String[3];
    boolean locked;
    boolean visible;
    boolean printable;
    boolean editable;
    boolean flagE;
    int x;
    int y;
    int z;
    int minSize;
    int maxSize;
    int height;
    int flagQ;
    /**
     * Starts at 0 and is stored whatever autoPageNumbers holds; no setter ties the two together.
     */
    int firstPageNumber;
    /**
     * The only boolean that starts true; every other boolean here starts false.
     */
    boolean autoPageNumbers = true;
    int flagS;
    boolean flagJ;
    boolean flagR;
    int flagV;
    int flagX;
    double count;
    double size;
    /**
     * The four margins are stored as given, with no check for negative values or for their order.
     */
    double left;
    double right;
    double bottom;
    double top;

    void setFirst(byte first) {
        this.first = first;
    }

    /**
     * Overwrites one section of the first text; passing null returns that section to its starting
     * state.
     */
    void setStringA(int section, String text) {
        this.stringA[section] = text;
    }

    void setStringB(int section, String text) {
        this.stringB[section] = text;
    }

    void setStringC(int section, String text) {
        this.stringC[section] = text;
    }

    void setStringD(int section, String text) {
        this.stringD[section] = text;
    }

    void setStringE(int section, String text) {
        this.stringE[section] = text;
    }

    void setStringF(int section, String text) {
        this.stringF[section] = text;
    }

    void setLocked(boolean locked) {
        this.locked = locked;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    void setPrintable(boolean printable) {
        this.printable = printable;
    }

    void setEditable(boolean editable) {
        this.editable = editable;
    }

    void setFlagE(boolean flagE) {
        this.flagE = flagE;
    }

    void setX(int x) {
        this.x = x;
    }

    void setY(int y) {
        this.y = y;
    }

    void setZ(int z) {
        this.z = z;
    }

    void setMinSize(int minSize) {
        this.minSize = minSize;
    }

    void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    void setHeight(int height) {
        this.height = height;
    }

    void setFlagQ(int flagQ) {
        this.flagQ = flagQ;
    }

    void setFirstPageNumber(int firstPageNumber) {
        this.firstPageNumber = firstPageNumber;
    }

    void setAutoPageNumbers(boolean autoPageNumbers) {
        this.autoPageNumbers = autoPageNumbers;
    }

    void setFlagS(int flagS) {
        this.flagS = flagS;
    }

    void setFlagJ(boolean flagJ) {
        this.flagJ = flagJ;
    }

    void setFlagR(boolean flagR) {
        this.flagR = flagR;
    }

    void setFlagV(int flagV) {
        this.flagV = flagV;
    }

    void setFlagX(int flagX) {
        this.flagX = flagX;
    }

    void setCount(double count) {
        this.count = count;
    }

    void setSize(double size) {
        this.size = size;
    }

    void setLeft(double left) {
        this.left = left;
    }

    void setRight(double right) {
        this.right = right;
    }

    void setBottom(double bottom) {
        this.bottom = bottom;
    }

    void setTop(double top) {
        this.top = top;
    }
}
