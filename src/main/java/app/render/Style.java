package app.render;

/**
 * A named style; code is its built-in number, 8 for "Hyperlink".
 */
class Style {
    int code;
    String name;
    Style parent;

    Style() {
    }

    /**
     * A style based on parent.
     */
    Style(Style parent) {
        this.parent = parent;
    }

    String getName() {
        return this.name;
    }

    Style getParent() {
        return this.parent;
    }

    void copyFrom(Style source) {
        this.code = source.code;
        this.name = source.name;
        this.parent = source.parent;
    }
}
