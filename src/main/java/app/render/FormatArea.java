package app.render;

import java.util.ArrayList;

/**
 * A format area of a definition: its kind, the format index and the area it covers.
 */
class FormatArea {
    ArrayList list;
    RowBlock records = new RowBlock();
    byte kind;
    int index;

    FormatArea(ArrayList list) {
        this.list = list;
    }
}
