/*
 * Carries one channel's depth, repeat count, parent reference, label and text entries, copied from
 * a SourceRecord along with the DocumentHandle it came from; the name is set separately.
 */
package app.render;

import java.util.ArrayList;

class ChannelInfo {
    boolean flagged = false;
    int depth = 7;
    int repeat = 1;
    ParentRecord reference = null;
    String label = null;
    ArrayList entries = null;
    DocumentHandle source = null;
    String comment = null;
    ChannelExtra extra = null;
    private String name;

    static ChannelInfo fromRecord(SourceRecord record, DocumentHandle source) {
        ChannelInfo info = new ChannelInfo();
        info.depth = record.getDepth();
        info.repeat = record.getRepeat();
        info.reference = record.getReference();
        info.label = record.getLabel();
        // Entries are kept only when the record has both entries and a label, after
        // TextRuns.normalize runs with the label length and format; otherwise entries stays null.
        if (record.getEntries() != null && record.getLabel() != null) {
            TextRuns.normalize(record.getEntries(), record.getLabel().length(), record.getFormat(), true);
            info.entries = record.getEntries();
        }

        info.source = source;
        return info;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
