package app.render;

/**
 * Protect 0x0012: 1 when locked, in 2 bytes.
 */
class ProtectionRecord extends Base {
    ProtectionRecord() {
        setType(0x0012);
    }

    void init(Protection protection) {
        setLength(2);
        this.data = new byte[] {(byte) (protection.locked ? 1 : 0), 0};
    }
}
