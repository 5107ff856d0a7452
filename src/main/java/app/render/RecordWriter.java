/*
 * write sizes a buffer for one request and fills it: the target id at offset 0, then from offset
 * 16 the name, the location (only in mode 2), the label and the sheet name.
 */
package app.render;

class RecordWriter extends BaseRecord {

  RecordWriter() {
    recordType = 0x01ee;
  }

  void write(WriteRequest writeRequest) {
    // Each string adds two bytes per character to the base 32 bytes, which include the first 16
    // bytes used for the id.
    int size = 32;
    String nameStr = writeRequest.name;
    if (nameStr != null) {
      size += nameStr.length() * 2;
    }
    boolean isActive = writeRequest.mode == 2;
    String sheetName = writeRequest.target.getSheetName();
    if (sheetName != null) {
      size += sheetName.length() * 2;
    }
    if (writeRequest.target.getLabel() != null) {
      size += writeRequest.target.getLabel().length() * 2;
    }
    if (isActive) {
      size += writeRequest.target.getLocation().length() * 2;
    }
    data = new byte[size];
    BiffStrings.writeId(writeRequest.target.getId(), data, 0);

    int p = 16;
    p = BiffStrings.writeString(data, p, writeRequest.name);
    if (isActive) {
      p = BiffStrings.writeString(data, p, writeRequest.target.getLocation());
    } else {
      // Outside mode 2 no location is written, and its 4 bytes are skipped so that the label and
      // sheet name keep their positions.
      p = p + 4;
    }
    p = BiffStrings.writeString(data, p, writeRequest.target.getLabel());
    BiffStrings.writeString(data, p, sheetName);
  }
}
