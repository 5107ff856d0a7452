package app.render;

import java.util.ArrayList;

/**
 * A web connection (record 261): its mode, options, three strings and the list of what it takes,
 * by name, by number or a separator (records 24, 26, 20).
 */
class PrintSettings2 extends BiffRecord {
    int mode;
    short options;
    String header;
    String footer;
    String title;
    ArrayList labels = new ArrayList();

    PrintSettings2(ConnectionList parent) {
        super(parent);
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    ArrayList getLabels() {
        return this.labels;
    }
}
