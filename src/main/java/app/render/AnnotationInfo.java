package app.render;

/**
 * Record 419 ... 420, with the nested block read inside it.
 */
class AnnotationInfo extends BaseInfo {
    short count;
    boolean visible;
    boolean inherited;
    int start;
    int limit;
    byte[] detail;
    NestedBlock block;
}
