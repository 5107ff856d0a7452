package app.render;

/**
 * Continue 0x003C: bytes that go on from the record before.
 */
class DataRecord extends Base {
    DataRecord() {
        setType(0x003C);
    }

    void setBytes(byte[] bytes) {
        setLength(bytes.length);
        this.data = bytes;
    }
}
