package app.render;

/**
 * Options of a host: their settings, the flag bit of each option id, and their depth.
 */
public abstract class OptionBase {
    Host host;
    Settings settings;

    OptionBase(Host host) {
        this.host = host;
    }

    abstract int mapCode(int id);

    public abstract int getDepth();
}
