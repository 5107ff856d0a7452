package app.render;

import java.util.ArrayList;

/**
 * An area of a definition that a format or rule applies to, with its columns (ColumnFormat). The
 * fields outlineLevel and rowFlags and the setters of those names are filled from different
 * bytes of the record and are kept apart.
 */
class RowBlock {
    ArrayList columns = new ArrayList();
    byte outlineLevel;
    byte rowFlags;
    byte xfIndex;
    byte thickness;
    byte extraA;
    byte extraB;
    byte level;
    byte flags;
    boolean hidden;
    boolean collapsed;
    boolean dyDescent;
    boolean styled;
    boolean thickTop;
    boolean thickBottom;
    boolean phonetic;
    boolean visibleFlag;

    void setOutlineLevel(byte level) {
        this.level = level;
    }

    void setRowFlags(byte flags) {
        this.flags = flags;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    void setDyDescent(boolean dyDescent) {
        this.dyDescent = dyDescent;
    }

    void setStyled(boolean styled) {
        this.styled = styled;
    }

    void setThickTop(boolean thickTop) {
        this.thickTop = thickTop;
    }

    void setThickBottom(boolean thickBottom) {
        this.thickBottom = thickBottom;
    }

    void setPhonetic(boolean phonetic) {
        this.phonetic = phonetic;
    }

    void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    /**
     * A styled area's record carries four more values: format index, thickness and two more.
     */
    boolean isExtended() {
        return this.styled;
    }
}
