package app.render;

import java.util.ArrayList;

/**
 * The hyperlinks of a sheet.
 */
class RangeFormatList {
    ArrayList items = new ArrayList();

    /**
     * Adds a hyperlink over rowCount by columnCount cells from (row, column); returns its index.
     */
    int addRange(int row, int column, int rowCount, int columnCount, String address) {
        RangeFormat range = new RangeFormat();
        range.row = row;
        range.column = column;
        range.rowCount = rowCount;
        range.columnCount = columnCount;
        range.address = address;
        this.items.add(range);
        return this.items.size() - 1;
    }

    RangeFormat get(int index) {
        return (RangeFormat) this.items.get(index);
    }
}
