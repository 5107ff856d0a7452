package app.render;

/**
 * Record 407 ... 408, with the entry, code and annotation nodes read inside it.
 */
class ContainerInfo extends BaseInfo {
    byte[] label;
    byte[] aux;
    int choice;
    InfoSink regions = new InfoSink(null);

    InfoSink regions() {
        return this.regions;
    }
}
