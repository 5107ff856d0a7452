package app.render;

import java.util.ArrayList;

/**
 * A named set of styles for option objects: element styles by element number (0 the whole area,
 * 9 the title) and item paints by item state.
 */
class StyleSet {
    String name;
    ArrayList styles = new ArrayList();
    ArrayList paints = new ArrayList();

    String getName() {
        return this.name;
    }

    Paint getStyle(int element) {
        return (Paint) this.styles.get(element);
    }

    Paint getPaint(int state) {
        return (Paint) this.paints.get(state);
    }
}
