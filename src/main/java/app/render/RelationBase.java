package app.render;

/**
 * An entry of a part that refers to another part by relationship: its id, cache key, target and
 * text, the part that owns it and its parent.
 */
class RelationBase {
    boolean oleObject;
    String id;
    String key;
    String target;
    String text;
    Object owner;
    Object parent;

    RelationBase(boolean oleObject) {
        this.oleObject = oleObject;
    }
}
