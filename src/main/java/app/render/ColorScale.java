package app.render;

import java.util.ArrayList;

/**
 * A filter by a scale of colour stops.
 */
class ColorScale {
    boolean flag;
    ArrayList stops = new ArrayList();

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    void add(ColorStop stop) {
        this.stops.add(stop);
    }
}
