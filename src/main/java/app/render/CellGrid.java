package app.render;

import java.util.ArrayList;

/**
 * The blocks a sheet's panes divide it into.
 */
class CellGrid extends ArrayList {
    Document2 sheet;

    CellGrid(Document2 sheet) {
        this.sheet = sheet;
    }
}
