package app.render;

import java.util.ArrayList;

/**
 * The parameters of a connection (records 267), in record order.
 */
class RecordHandler {
    BiffRecord record;
    ArrayList parameters = new ArrayList();

    RecordHandler(BiffRecord record) {
        this.record = record;
    }

    void handle(CellFormat parameter) {
        this.parameters.add(parameter);
    }
}
