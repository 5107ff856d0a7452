package app.render;

import java.util.ArrayList;

/**
 * Keeps the info nodes handed to it, in order.
 */
class InfoSink {
    ArrayList nodes = new ArrayList();

    InfoSink(ParseContext context) {
    }

    void accept(BaseInfo node) {
        this.nodes.add(node);
    }

    /**
     * Hands every node kept here to the writer, in order.
     */
    void write(Writer writer) {
        for (int i = 0; i < this.nodes.size(); i++) {
            writer.write((BaseInfo) this.nodes.get(i));
        }
    }
}
