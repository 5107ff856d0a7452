package app.render;

import java.util.Iterator;

class RecordEventWriter extends Action {
    private RecordList records;

    RecordEventWriter(RecordList records) {
        this.records = records;
    }

    @Override
    void writeRecords() {
        // Marker 341 opens the list and 342 closes it. Both are written even when the list is
        // empty.
        BaseRecord.writeMarker(341, this.out);
        Iterator iterator = this.records.iterator();

        while(iterator.hasNext()) {
            // Every element must be an eventRecord, or the cast throws ClassCastException.
            eventRecord record = (eventRecord)iterator.next();
            (new RecordHeaderWriter(record)).write(this.out);
            BaseRecord.writeValue(345, 1, 4, this.out);
            (new RecordBodyWriter(record)).write(this.out);
            (new ValueWriter(record.getData().getValue())).write(this.out);
            // These closing markers follow each record in a fixed order.
            BaseRecord.writeMarker(350, this.out);
            BaseRecord.writeMarker(348, this.out);
            BaseRecord.writeMarker(346, this.out);
            BaseRecord.writeMarker(344, this.out);
        }

        BaseRecord.writeMarker(342, this.out);
    }
}
