/*
 * Builds the byte payload for one named entry: a two-byte tag, the entry's id bytes, the name's
 * length, the encoded name, and the entry's two-byte code right after the name.
 */
package app.render;

import app.render.common.util.ByteConverter;

class PacketEncoder extends Base {
    PacketEncoder() {
        this.setType(2050);
    }

    // layout: 2-byte tag, id at 2, name length at 16, name at 18, then the code
    void encode(NamedEntry entry) {
        String name = entry.name;
        // The size is the encoded name bytes plus 20, which is the 18 fixed bytes before the name
        // and 2 for the code after it.
        this.setLength((short)(StringCodec.encodedLength(name) + 20));
        this.data = new byte[this.getLength()];
        this.data[0] = 2;
        this.data[1] = 8;
        byte[] id = entry.id;
        System.arraycopy(id, 0, this.data, 2, id.length);
        // The stored length is the name's character count, not its encoded byte count.
        System.arraycopy(ByteConverter.toBytes((short)name.length()), 0, this.data, 16, 2);
        int offset = 18;
        // An empty name writes nothing here, so the code lands at offset 18.
        if(name.length() > 0) {
            offset = 18 + StringCodec.writeString(this.data, 18, name);
        }

        System.arraycopy(ByteConverter.toBytes(entry.code), 0, this.data, offset, 2);
    }
}
