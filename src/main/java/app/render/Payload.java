package app.render;

/**
 * A formula that covers a range of cells, as its bytes.
 */
class Payload {
    Entry range;
    byte[] bytes;

    Payload(Entry range, byte[] bytes) {
        this.range = range;
        this.bytes = bytes;
    }
}
