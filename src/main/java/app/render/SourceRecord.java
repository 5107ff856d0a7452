package app.render;

import java.util.ArrayList;

/**
 * A record a channel is read from: its depth and repeat, the font it refers to, its label, the
 * formatting runs of the label and the font a run takes by default.
 */
class SourceRecord {
    int depth;
    int repeat;
    ParentRecord reference;
    String label;
    ArrayList entries;
    ParentRecord format;

    int getDepth() {
        return this.depth;
    }

    int getRepeat() {
        return this.repeat;
    }

    ParentRecord getReference() {
        return this.reference;
    }

    String getLabel() {
        return this.label;
    }

    ArrayList getEntries() {
        return this.entries;
    }

    ParentRecord getFormat() {
        return this.format;
    }
}
