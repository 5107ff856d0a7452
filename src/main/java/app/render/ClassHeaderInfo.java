/*
 * Plain fields of a record, extending BaseInfo, with no methods.
 */
package app.render;

/**
 * Record 418.
 */
class ClassHeaderInfo extends BaseInfo {
    short count;
    int index;
    byte[] value;
    int size;
}
