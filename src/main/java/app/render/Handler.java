package app.render;

/**
 * Acts on the option set it was made for.
 */
class Handler {
    OptionSet options;

    Handler(OptionSet options) {
        this.options = options;
    }
}
