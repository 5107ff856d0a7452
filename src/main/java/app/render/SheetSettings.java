package app.render;

/**
 * A sheet's settings flags.
 */
class SheetSettings {
    boolean flagA;
    boolean flagB;
}
