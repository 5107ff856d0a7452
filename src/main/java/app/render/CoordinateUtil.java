package app.render;

/**
 * Maps a coordinate between a page range min..max and a screen range 0..dst.
 */
class CoordinateUtil {
    static int toScreen(DocumentModel document, int val, int min, int max, int dst) {
        if (max == min) {
            return 0;
        }
        return (int) ((long) (val - min) * dst / (max - min));
    }

    static int toPage(DocumentModel document, int val, int min, int max, int dst) {
        if (dst == 0) {
            return min;
        }
        return min + (int) ((long) val * (max - min) / dst);
    }
}
