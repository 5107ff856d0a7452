package app.render;

import app.render.common.util.ByteConverter;

/**
 * Reads a rich string: a flag byte (bit 0: runs follow), the text, then with runs a 4-byte count
 * and per run a 2-byte first character and a 2-byte font index.
 */
class AnnotationReader {
    static Annotation read(byte[] data, int offset, Defaults defaults) {
        Annotation annotation = new Annotation();
        annotation.refCount = 1;
        int[] position = {offset + 1};
        annotation.text = BiffStrings.readString(data, position);
        if ((data[offset] & 1) != 0) {
            int count = ByteConverter.readInt(data, position[0]);
            annotation.runs = new int[count * 2];
            for (int i = 0; i < count * 2; i++) {
                annotation.runs[i] = ByteConverter.readUnsignedShort(data, position[0] + 4 + 2 * i);
            }
        }
        return annotation;
    }
}
