package app.render;

/**
 * An embedded-object-like entry of a sheet: its key, name, and either its link formula bytes or
 * the formula its name resolves to.
 */
class DefinedName {
    boolean oleObject;
    boolean global;
    boolean hidden;
    boolean hasData;
    boolean shared;
    String key;
    String name;
    String target;
    byte[] data;

    DefinedName(boolean oleObject) {
        this.oleObject = oleObject;
    }
}
