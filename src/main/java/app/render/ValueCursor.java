package app.render;

/**
 * One stored value as a one-cell iterator: the tile built from it, empty for none.
 */
class ValueCursor extends SingleCell {
    ValueCursor(Event event, Document2 document, CellValue value) {
        super(CellIterator.tileOf(document, value));
    }
}
