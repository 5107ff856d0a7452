package app.render;

/**
 * Moves a range for rows or columns inserted (a positive count) or deleted (a negative count) at
 * index. A range inside the deleted ones sets removed[0]; one that overlaps them shrinks.
 */
class RangeShifter {
    static void shiftRows(Entry range, int index, int count, boolean[] removed) {
        int[] span = shift(range.firstRow, range.lastRow, index, count, removed);
        range.firstRow = span[0];
        range.lastRow = span[1];
    }

    static void shiftColumns(Entry range, int index, int count, boolean[] removed) {
        int[] span = shift(range.firstColumn, range.lastColumn, index, count, removed);
        range.firstColumn = span[0];
        range.lastColumn = span[1];
    }

    private static int[] shift(int first, int last, int index, int count, boolean[] removed) {
        removed[0] = false;
        if (count >= 0) {
            return new int[] {first >= index ? first + count : first, last >= index ? last + count : last};
        }
        int deletedEnd = index - count - 1;
        if (first >= index && last <= deletedEnd) {
            removed[0] = true;
            return new int[] {first, last};
        }
        if (first > deletedEnd) {
            first += count;
        } else if (first >= index) {
            first = index;
        }
        if (last > deletedEnd) {
            last += count;
        } else if (last >= index) {
            last = index - 1;
        }
        return new int[] {first, last};
    }
}
