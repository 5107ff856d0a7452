/*
 * Writes all records as one block framed by an opening op and a closing op. For each record it
 * writes a header, an op, the body, the record's data value and then a fixed run of closing ops.
 */
package app.render;

import java.util.Iterator;

class RecordEventWriter extends Action {
    private TablePartList records;

    RecordEventWriter(TablePartList records) {
        this.records = records;
    }

    @Override
    void writeRecords() {
        BaseRecord.writeOp(341, this.output);
        Iterator iterator = this.records.iterator();

        while(iterator.hasNext()) {
            // Every element must be an Element2, or the cast throws ClassCastException.
            Element2 record = (Element2)iterator.next();
            (new RecordHeaderWriter(record)).write(this.output);
            BaseRecord.writeOp(345, 1, 4, this.output);
            (new RecordBodyWriter(record)).write(this.output);
            (new ValueWriter(record.getData().getValue())).write(this.output);
            // These four ops close each record in a fixed order after its value.
            BaseRecord.writeOp(350, this.output);
            BaseRecord.writeOp(348, this.output);
            BaseRecord.writeOp(346, this.output);
            BaseRecord.writeOp(344, this.output);
        }

        // This op is written even when the list is empty, so an empty list still yields the
        // opening and closing pair.
        BaseRecord.writeOp(342, this.output);
    }
}
