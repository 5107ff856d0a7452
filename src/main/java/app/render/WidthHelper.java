package app.render;

/**
 * Column widths are kept in 256ths of the default font's widest digit; a stored width also
 * counts the cell padding of base pixels.
 */
class WidthHelper {
    static final int base = 5;

    /**
     * The padding in 256ths of a digit width.
     */
    static int widthOf(Workbook book) {
        return base * 256 / book.getMaxDigitWidth();
    }
}
