package app.render;

/**
 * A filter by a date unit and value, on its column.
 */
class DateFilter {
    FilterColumn column;
    int unit;
    int value;

    DateFilter(FilterColumn column) {
        this.column = column;
    }

    void setUnit(int unit) {
        this.unit = unit;
    }

    void setValue(int value) {
        this.value = value;
    }
}
