package app.render;

/**
 * The part a relationship led to: its name and bytes.
 */
class RelationResult {
    String partName;
    byte[] data;

    RelationResult(String partName, byte[] data) {
        this.partName = partName;
        this.data = data;
    }
}
