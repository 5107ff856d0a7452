package app.render;

/**
 * Record 405 ... 406, with the entry, code and annotation nodes read inside it.
 */
class MethodInfo extends BaseInfo {
    int index;
    boolean blocked;
    boolean radar;
    short size;
    int level;
    boolean track;
    byte[] detail;
    InfoSink regions = new InfoSink(null);

    InfoSink regions() {
        return this.regions;
    }
}
