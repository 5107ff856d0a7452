/*
 * Decodes one annotation record starting at start: a flag byte, a string, an optional table of
 * four-byte fixed entries and an optional block of formatted text runs. Ids read from the data are
 * translated through the settings' id map only when they are below the map's size. The result is a
 * RichValue when runs are present, a FixedValue when only fixed entries are present, and a plain
 * AnnotationValue otherwise.
 */
package app.render;

import app.render.common.util.ByteConverter;

class RecordParser4 {

    static AnnotationValue parseRecord(byte[] data, int start, ParseSettings ctx) {
        // Flag byte: bit 0 marks fixed entries, bit 1 marks formatted runs.
        int fixedPresent = ((data[start] & 255) & 1) != 0 ? 1 : 0;
        int richPresent = ((data[start] & 255) & 2) != 0 ? 1 : 0;
        // readString moves the one-element cursor past the string, so textCursor[0] then gives the
        // offset of the next field.
        int[] textCursor = new int[]{start + 1};
        String text = BiffStrings.readString(data, textCursor);
        int length = textCursor[0];
        TextRuns runs = null;
        byte[] fixed;
        if (fixedPresent != 0) {
            // A four-byte count is followed by that many four-byte entries, so a count of 2 takes
            // 12 bytes. Each entry is copied whole. When the id at its offset +2 is below the map
            // size, the copy's upper two bytes are replaced by the first two bytes of the mapped
            // id.
            int fixedCount = ByteConverter.readInt(data, length);
            fixed = new byte[fixedCount * 4];
            length += 4;
            for (int i = 0; i < fixedCount; i++) {
                int target = i * 4;
                System.arraycopy(data, length, fixed, target, 4);
                int idOfType = ByteConverter.readShort(data, length + 2) & 65535;
                if (idOfType < ctx.idMap().size()) {
                    byte[] idWithGroup = ByteConverter.toBytes(((Integer) ctx.idMap().get(Integer.valueOf(idOfType))).intValue());
                    target += 2;
                    System.arraycopy(idWithGroup, 0, fixed, target, 2);
                }
                length += 4;
            }
        } else {
            fixed = null;
        }
        if (richPresent != 0) {
            runs = new TextRuns();
            runs.runs = new RunList();
            // Run block: a second string holding the full text, a four-byte run count, then
            // twelve-byte run entries. Each run's text runs from its own start offset to the next
            // entry's start offset, and the last run goes to the end of the string.
            int[] runsCursor = new int[]{length};
            String runsText = BiffStrings.readString(data, runsCursor);
            int runsStart = runsCursor[0];
            int runCount = ByteConverter.readInt(data, runsStart);
            start = runsStart + 4;
            int index = 0;
            while (index < runCount) {
                TextSegment run = new TextSegment();
                int currentCount = ByteConverter.readShort(data, start) & 65535;
                int continueIndex = start + 12;
                run.text = index == runCount - 1 ? runsText.substring(currentCount)
                        : runsText.substring(currentCount, ByteConverter.readShort(data, continueIndex) & 65535);
                run.fontIndex = ByteConverter.readShort(data, start + 2) & 65535;
                run.styleIndex = ByteConverter.readShort(data, start + 4) & 65535;
                // Only the first entry supplies the font id, which is mapped like the fixed ids,
                // and the style byte at offset +8; both apply to the whole TextRuns. Moving start
                // here does not matter, because start is reset to continueIndex.
                if (index == 0) {
                    int fontId = ByteConverter.readShort(data, start + 6) & 65535;
                    if (fontId < ctx.idMap().size()) {
                        fontId = (Integer) ctx.idMap().get(fontId);
                    }
                    runs.fontId = fontId;
                    start += 8;
                    runs.style = data[start];
                }
                runs.runs.add(run);
                index++;
                start = continueIndex;
            }
        }
        if (runs != null) {
            return new RichValue(text, fixed, runs);
        }
        if (fixed != null) {
            return new FixedValue(text, fixed, 0);
        }
        return new AnnotationValue(text, 0);
    }
}
