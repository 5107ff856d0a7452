/*
 * Declares an empty type in this package, with no fields and no behaviour.
 */
package app.render;

class SheetInfo {
}
