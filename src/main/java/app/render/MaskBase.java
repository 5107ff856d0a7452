package app.render;

/**
 * Maps codes to bit flags for its owner; the header gives the largest mask value.
 */
abstract class MaskBase {
    MaskOwner owner;
    MaskHeader header = new MaskHeader();

    MaskBase(MaskOwner owner) {
        this.owner = owner;
    }

    MaskHeader getHeader() {
        return this.header;
    }

    abstract int toMask(int code);

    public abstract int getLimit();
}
