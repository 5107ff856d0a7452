/*
 * Exercises small record and format classes one at a time: colour resolution in ShapeFormat, how
 * ChannelInfo copies a source record and fits its formatting runs to the label, the code-to-bit
 * table of ChannelMask, and ImageRecord2's size accounting, copying and format check. Each test
 * builds its inputs directly and reads fields or getters back, with no state shared between tests.
 */
package app.render;

import java.util.ArrayList;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class ShapeRecordsTest {
    @Test
    public void shapeFormatResolvesItsColours() {
        ShapeFormat format = new ShapeFormat(new ShapeContext());
        assertEquals(Color.fromRgb(0, 0, 0), format.getFillPaint());
        assertEquals(Color.fromRgb(255, 0, 0), format.getLinePaint());
        // a theme colour has no theme to resolve against
        format.setFillFormat(new Value(false, 4, 1));
        // An unresolvable fill gives null rather than a fallback colour.
        assertNull(format.getFillPaint());
    }

    @Test
    public void channelInfoFitsRunsToItsLabel() {
        ParentRecord font = new ParentRecord();
        SourceRecord record = new SourceRecord();
        record.depth = 3;
        record.repeat = 2;
        record.label = "Hello";
        record.format = font;
        record.entries = new ArrayList();
        // Runs start at 2 and 7; with the 5-character label only the run at 2 lies inside it.
        record.entries.add(new FormatRun(2, null));
        record.entries.add(new FormatRun(7, null));
        DocumentHandle source = new DocumentHandle();

        ChannelInfo info = ChannelInfo.fromRecord(record, source);
        assertEquals(3, info.depth);
        assertEquals(2, info.repeat);
        assertSame(source, info.source);
        // the run past the label's end is dropped and one in the record's font starts the label
        assertEquals(2, info.entries.size());
        assertSame(font, ((FormatRun) info.entries.get(0)).font);
        assertEquals(2, ((FormatRun) info.entries.get(1)).start);

        // With no label the runs have nothing to fit to, and entries comes back null rather than
        // empty.
        record.label = null;
        assertNull(ChannelInfo.fromRecord(record, source).entries);
    }

    @Test
    public void channelMaskMapsCodesToBits() {
        ChannelMask mask = new ChannelMask(new MaskOwner());
        assertEquals(0x7FFF, mask.getHeader().maxValue);
        assertEquals(10, mask.getLimit());
        // The codes are not contiguous; the expected masks are successive powers of two except
        // that 256 is skipped between codes 45 and 46, and code 99 maps to 0.
        int[] codes = {3, 4, 14, 8, 5, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 15, 99};
        int[] masks = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            masks[i] = mask.toMask(codes[i]);
        }
        assertArrayEquals(new int[]{1, 2, 4, 8, 16, 32, 64, 128, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 0}, masks);
    }

    @Test
    public void imageRecordSizesByTypeAndCopies() {
        FormatInfo png = new FormatInfo();
        png.imageType = 6;
        ImageRecord2 image = new ImageRecord2(png, new byte[100], 100);
        assertEquals(61470, image.getFlags());
        assertEquals(1760, image.getCode());
        // 117 is the 100 body bytes plus the 17-byte PNG header.
        assertEquals(117, image.getTotalSize());

        FormatInfo emf = new FormatInfo();
        emf.imageType = 2;
        ImageRecord2 metafile = new ImageRecord2(emf, new byte[100], 100);
        metafile.setExtraData(new byte[]{1, 2});
        assertEquals(166, metafile.getTotalSize());
        assertEquals(0, new ImageRecord2(emf).getTotalSize());

        ImageRecord2 copy = new ImageRecord2(png);
        copy.copyFrom(metafile);
        // Writing into the source's arrays after copyFrom leaves the copy's bytes at 0 and 1, so
        // the copy holds arrays of its own.
        metafile.getBody()[0] = 9;
        metafile.getExtraData()[0] = 9;
        assertEquals(0, copy.getBody()[0]);
        assertEquals(1, copy.getExtraData()[0]);
        assertEquals(61466, copy.getFlags());
        // the copy keeps its own format: PNG headers are 17 bytes
        assertEquals(16 + 17 + 100, copy.getTotalSize());

        FormatInfo other = new FormatInfo();
        other.imageType = 1;
        // Image type 1 is rejected in the constructor; fail() is reached only if nothing is
        // thrown.
        try {
            new ImageRecord2(other, new byte[1], 1);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unsupported image format.", e.getMessage());
        }
    }
}
