package app.render;

import java.util.ArrayList;

/**
 * One filtered column of an AutoFilter and the rule it filters by.
 */
class FilterColumn {
    ArrayList columns;
    int index;
    boolean flagA;
    boolean flagB;
    int kind;
    /**
     * The rule: a FilterRule, TopFilter, DateFilter, ValueFilter, NumberFilter or ColorScale.
     */
    Object rule;

    FilterColumn(ArrayList columns, int index, boolean flagA, boolean flagB) {
        this.columns = columns;
        this.index = index;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    void setKind(int kind) {
        this.kind = kind;
    }

    void setRule(Object rule) {
        this.rule = rule;
    }
}
