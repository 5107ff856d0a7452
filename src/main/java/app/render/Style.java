package app.render;

/**
 * A named style; code is its built-in number, 8 for "Hyperlink".
 */
class Style {
    int code;
    String name;

    String getName() {
        return this.name;
    }
}
