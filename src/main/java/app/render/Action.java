package app.render;

/**
 * One write step into a record sink. Subclasses fill in run, or its parts writeSections and
 * writeRecords.
 */
abstract class Action {
    RecordSink output;

    void writeTo(RecordSink output) {
        this.output = output;
        this.run();
    }

    void run() {
        this.writeSections();
        this.writeRecords();
    }

    void writeSections() {
    }

    void writeRecords() {
    }
}
