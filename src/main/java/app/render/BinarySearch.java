package app.render;

/**
 * Finds a key among the rows of an image.
 */
class BinarySearch {
    /**
     * The slot of key, or -(insertion slot) - 1; hint is a slot to try first.
     */
    static int search(Seekable rows, int key, int hint) {
        int low = 0;
        int high = rows.rowCount() - 1;
        if (hint >= 0 && hint <= high) {
            int k = rows.keyAt(hint);
            if (k == key) {
                return hint;
            }
            if (k < key) {
                low = hint + 1;
            } else {
                high = hint - 1;
            }
        }
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int k = rows.keyAt(mid);
            if (k == key) {
                return mid;
            }
            if (k < key) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return -low - 1;
    }
}
