/*
 * Record 414's values, held on a BaseInfo, with no methods of its own.
 */
package app.render;

/**
 * Record 414.
 */
class OptionInfo extends BaseInfo {
    int measure;
    boolean isPublic;
    boolean isStatic;
    short run;
    int pos;
    String span;
}
