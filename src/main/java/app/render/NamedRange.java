package app.render;

/**
 * A defined name of the book and the sheet it belongs to.
 */
class NamedRange {
    String name;
    int sheetIndex;
    String refersTo;

    /**
     * What the name stands for in that view: the cell or area its text gives (Sheet1!$A$1:$B$2,
     * or an area on the view's sheet when no sheet is named), #REF! for a sheet the book does not
     * have, #NAME? for any other text.
     */
    Tile resolve(ViewChange viewChange) {
        String text = this.refersTo;
        if (text == null) {
            return new ByteConstant((byte) 29);
        }
        if (text.startsWith("=")) {
            text = text.substring(1);
        }
        ExternalSheetRef sheets = null;
        Document2 sheet = viewChange.sheet;
        int bang = text.lastIndexOf('!');
        if (bang >= 0) {
            String sheetName = text.substring(0, bang);
            if (sheetName.length() > 1 && sheetName.charAt(0) == '\'') {
                sheetName = sheetName.substring(1, sheetName.length() - 1);
            }
            Worksheets book = viewChange.document.getSheets();
            int index = -1;
            for (int i = 0; i < book.getCount(); i++) {
                if (sheetName.equalsIgnoreCase(book.get(i).getQualifier())) {
                    index = i;
                }
            }
            if (index < 0) {
                return new ByteConstant((byte) 23);
            }
            sheets = new ExternalSheetRef(book.getLocalBookIndex(), index, index);
            sheet = book.get(index);
            text = text.substring(bang + 1);
        }
        int colon = text.indexOf(':');
        int[] firstRow = {-1};
        int[] firstColumn = {-1};
        RangeParser.parse(colon < 0 ? text : text.substring(0, colon), firstRow, firstColumn);
        int[] lastRow = {firstRow[0]};
        int[] lastColumn = {firstColumn[0]};
        if (colon >= 0) {
            lastRow[0] = -1;
            RangeParser.parse(text.substring(colon + 1), lastRow, lastColumn);
        }
        if (firstRow[0] < 0 || lastRow[0] < 0) {
            return new ByteConstant((byte) 29);
        }
        return new RefTile(new CellArea(firstRow[0], firstColumn[0], lastRow[0], lastColumn[0], sheets), sheet);
    }
}
