package app.render;

import app.render.core.graphics.geom.paint.Path;
import java.util.ArrayList;

/**
 * Paths collected for filling, each with its scale.
 */
class PathList {
    ArrayList paths = new ArrayList();
    ArrayList scales = new ArrayList();

    int size() {
        return this.paths.size();
    }

    void add(Path path, float scale) {
        this.paths.add(path);
        this.scales.add(Float.valueOf(scale));
    }
}
