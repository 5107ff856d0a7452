package app.render;

import java.util.ArrayList;

/**
 * The custom geometries (PathDefinition) drawn inside a box, in order.
 */
class ChildList {
    ArrayList shapes = new ArrayList();

    ArrayList getShapes() {
        return this.shapes;
    }
}
