package app.render;

/**
 * A binary typed value of a code node: the node's address, the value's id and its bytes, with the
 * format of the bytes and their header (a name, or an 8-byte number).
 */
class BinaryValue {
    int address;
    int id;
    byte[] data;
    int format;
    Object header;

    BinaryValue(int address, int id, byte[] data) {
        this.address = address;
        this.id = id;
        this.data = data;
    }
}
