package app.render;

/**
 * The drawing a box belongs to: its line-end markers, its layer, its own fill and outline, and
 * the numbers its boxes read.
 */
class DocumentModel {
    Markers markers = new Markers();
    // rotation of the drawing in degrees, taken off arrowhead directions
    double offset;
    int lineSpacing;
    LayerInfo layerInfo;
    double fillOpacity;
    boolean fill;
    boolean outline;
    int version;
    int rowCount;

    Markers getMarkers() {
        return this.markers;
    }

    double getOffset() {
        return this.offset;
    }

    int getLineSpacing() {
        return this.lineSpacing;
    }

    LayerInfo getLayerInfo() {
        return this.layerInfo;
    }

    double getFillOpacity() {
        return this.fillOpacity;
    }

    boolean hasFill() {
        return this.fill;
    }

    boolean hasOutline() {
        return this.outline;
    }

    int getVersion() {
        return this.version;
    }

    int getRowCount() {
        return this.rowCount;
    }
}
