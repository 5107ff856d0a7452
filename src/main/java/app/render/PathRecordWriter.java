/*
 * Fills the payload of a type-45 record from a FillEntry. With path data, it writes a 68-byte
 * header of flag bytes, a kind byte, five doubles and a handle count, followed by 16 bytes per
 * handle: a reference and a weight. Without path data, it writes a style code and up to two
 * references into a 68-byte buffer. All references go through writeRef with the DocumentHandle
 * given at construction.
 */
package app.render;

import app.render.common.util.ByteConverter;

class PathRecordWriter extends BaseRecord
{
    protected DocumentHandle context;

    PathRecordWriter(DocumentHandle cursor)
    {
        this.recordType = 45;
        this.context = cursor;
    }

    void encode(FillEntry entry)
    {
        PathData pathData = entry.pathData;
        // Size example: 3 handles give 3 * 16 + 68 = 116 bytes. The loop reads weights by handle
        // index, so weights needs at least as many entries as handles, or
        // ArrayIndexOutOfBoundsException is thrown.
        this.data = new byte[pathData != null ? pathData.handles.length * 16 + 68 : 68];
        if (pathData != null)
        {
            this.data[0] = 40;
            this.data[5] = 64;
            this.data[13] = 64;
            // Byte 20 is 1 only when kind equals "path"; any other value, including null, gives 0.
            this.data[20] = (byte) ("path".equals(pathData.kind) ? 1 : 0);
            System.arraycopy(ByteConverter.toBytes(pathData.scale), 0, this.data, 24, 8);
            System.arraycopy(ByteConverter.toBytes(pathData.minX), 0, this.data, 32, 8);
            System.arraycopy(ByteConverter.toBytes(pathData.maxX), 0, this.data, 40, 8);
            System.arraycopy(ByteConverter.toBytes(pathData.minY), 0, this.data, 48, 8);
            System.arraycopy(ByteConverter.toBytes(pathData.maxY), 0, this.data, 56, 8);
            int handleCount = pathData.handles.length;
            // The handle count sits in the 4 bytes at offset 64, directly before the first handle
            // at 68.
            System.arraycopy(ByteConverter.toBytes(handleCount), 0, this.data, 64, 4);
            int offset = 68;
            for (int i = 0; i < handleCount; i++)
            {
                writeRef(this.data, offset, pathData.handles[i], 64, this.context);
                offset += 8;
                System.arraycopy(ByteConverter.toBytes(pathData.weights[i]), 0, this.data, offset, 8);
                offset += 8;
            }
        }
        else
        {
            // Only the first 20 bytes can be filled on this path; bytes 20 to 67 stay zero.
            System.arraycopy(ByteConverter.toBytes(StyleCodes.codeOf(KindLookup.kindIndex(entry.style.kind))), 0, this.data, 0, 4);
            // A style kind of "none" writes only the code. Kind index 1 adds the foreground
            // reference but no background.
            if (!"none".equals(entry.style.kind))
            {
                writeRef(this.data, 4, entry.style.foreground, 64, this.context);
                if (KindLookup.kindIndex(entry.style.kind) != 1)
                {
                    writeRef(this.data, 12, entry.style.background, 64, this.context);
                }
            }
        }
    }
}
