/*
 * Record 413's values, held on a BaseInfo, with no methods of its own.
 */
package app.render;

/**
 * Record 413.
 */
class NameInfo extends BaseInfo {
    int labelIndex;
    boolean isSynthetic;
    boolean isLocal;
    short order;
    String path;
    String text;
}
