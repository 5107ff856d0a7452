/*
 * Holds a single hidden flag, false until set, read through isHidden.
 */
package app.render;

class FillEffects {
    boolean hidden;

    boolean isHidden() {
        return this.hidden;
    }
}
