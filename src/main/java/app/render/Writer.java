package app.render;

import java.util.ArrayList;

/**
 * Takes the info nodes written to it, in a mode, with a compile context.
 */
class Writer {
    CompileContext context;
    int mode;
    ArrayList nodes = new ArrayList();

    Writer(CompileContext context) {
        this.context = context;
    }

    void setMode(int mode) {
        this.mode = mode;
    }

    void write(BaseInfo node) {
        this.nodes.add(node);
    }
}
