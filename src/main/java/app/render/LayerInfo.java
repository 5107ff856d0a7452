package app.render;

/**
 * The layer a drawing is on, by type.
 */
class LayerInfo {
    int type;

    int getType() {
        return this.type;
    }
}
