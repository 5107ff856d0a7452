package app.render;

import java.util.HashMap;

/**
 * The changes made to a colour value, each an amount by kind.
 */
class ColorTransform {
    HashMap amounts = new HashMap();

    void set(int kind, int amount) {
        this.amounts.put(Integer.valueOf(kind), Integer.valueOf(amount));
    }
}
