/*
 * Serializes names into a record: a 4-byte count, then each name through BiffStrings.writeString,
 * with 4 bytes plus 2 per character reserved for each name.
 */
package app.render;

import app.render.common.util.ByteConverter;

class NameEncoder extends BaseRecord {

  NameEncoder(Names names) {
    recordType = 0x0167;
    int count = names.getNames().length;
    int size = 4;
    int pos;

    for (pos = 0; pos < count; ++pos) {
      size += 4 + names.getNames()[pos].length() * 2;
    }

    data = new byte[size];

    System.arraycopy(ByteConverter.toBytes(count), 0, data, 0, 4);

    pos = 4;
    for (int i = 0; i < count; ++i) {
      pos = BiffStrings.writeString(data, pos, names.getNames()[i]);
    }
  }
}
