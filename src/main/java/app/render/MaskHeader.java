/*
 * One field, maxValue, starting at 0; each MaskBase creates its own.
 */
package app.render;

class MaskHeader {
    int maxValue;
}
