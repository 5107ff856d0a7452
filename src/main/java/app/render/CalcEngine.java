package app.render;

/**
 * Works out formula results; refresh marks them all to be worked out again.
 */
class CalcEngine {
    boolean stale;

    void refresh() {
        this.stale = true;
    }
}
