package app.render;

import java.util.ArrayList;

/**
 * A field of an area (RowBlock): its index, flags and the item indexes it selects.
 */
class ColumnFormat {
    int index;
    boolean enabled;
    boolean hiddenFlag;
    boolean locked;
    boolean hidden;
    boolean phonetic;
    boolean thick;
    boolean bold;
    boolean italic;
    boolean underline;
    boolean strike;
    boolean shadow;
    boolean outlined;
    boolean condensed;
    boolean visibleFlag;
    ArrayList values;
    byte type;

    void setIndex(int index) {
        this.index = index;
    }

    int getIndex() {
        return this.index;
    }

    void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    void setType(byte type) {
        this.type = type;
    }
}
