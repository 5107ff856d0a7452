package app.render;

/**
 * Acts on the option set it was made for.
 */
class Handler {
    OptionSet options;
    Host host;

    Handler() {
    }

    Handler(OptionSet options) {
        this.options = options;
    }

    /**
     * Acts on a command's arguments; 0 when it does nothing with them.
     */
    int handle(String[] args) {
        return 0;
    }
}
