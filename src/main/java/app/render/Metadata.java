package app.render;

/**
 * The kind of a part by code, and the name it may be known by.
 */
class Metadata {
    int code;
    String name;

    int getType() {
        return this.code;
    }

    void copyFrom(Metadata source) {
        this.code = source.code;
        this.name = source.name;
    }
}
