package app.render;

/**
 * What option sets and commands belong to.
 */
class Host {
    Object root;
    Object current;

    /**
     * Forgets the current position.
     */
    void reset() {
        this.current = null;
    }
}
