/*
 * Holds the values of one such record in package-visible fields; only tag has a setter.
 */
package app.render;

/**
 * Record 416.
 */
class FieldInfo extends BaseInfo {
    short count;
    int index;
    int typeIndex;
    int mode;
    boolean compress;
    boolean secret;
    boolean shared;
    byte[] guid;
    int anchor;
    int offset;
    String tag;

    void setTag(String tag) {
        this.tag = tag;
    }
}
