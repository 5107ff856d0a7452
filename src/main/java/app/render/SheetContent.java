package app.render;

/**
 * What a sheet holds.
 */
class SheetContent {
    Object value;

    Object getValue() {
        return this.value;
    }
}
