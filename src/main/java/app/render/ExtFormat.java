package app.render;

/**
 * A cell format carried as the body of its record 267.
 */
class ExtFormat extends Base {
    void init(CellFormat format) {
        CellValueRecord record = new CellValueRecord(format);
        setType(record.getType());
        setLength(record.getLength());
        this.data = record.data;
    }
}
