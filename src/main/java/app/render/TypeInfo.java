/*
 * Holds the fields of record 415 on top of BaseInfo: flags as booleans, small codes as bytes and a
 * short, text fields as strings, and two byte arrays. Only the four byte fields have setter
 * methods; the other fields have none here and are assigned directly.
 */
package app.render;

/**
 * Record 415.
 */
class TypeInfo extends BaseInfo {
    int classIndex;
    boolean isPublic;
    boolean cfg;
    boolean stateless;
    short code;
    boolean globals;
    boolean conf;
    boolean runtime;
    byte stamp;
    byte modSlot;
    boolean isCritical;
    boolean input;
    byte mirror;
    byte composite;
    boolean isTimed;
    String buffer;
    byte[] loader;
    String footer;
    String overlay;
    String linked;
    String key;
    String layout;
    byte[] origin;
    String delegate;
    String proxy;
    String stub;
    String desc;
    String meta;

    /**
     * Named like the field it stores, as mirror is.
     */
    void stamp(byte stamp) {
        this.stamp = stamp;
    }

    void setModSlot(byte modSlot) {
        this.modSlot = modSlot;
    }

    void mirror(byte mirror) {
        this.mirror = mirror;
    }

    void setComposite(byte composite) {
        this.composite = composite;
    }
}
