/*
 * Holds a count, size, position and raw content bytes as plain fields.
 */
package app.render;

/**
 * Record 421.
 */
class SimpleInfo extends BaseInfo {
    short count;
    int size;
    int position;
    byte[] content;
}
