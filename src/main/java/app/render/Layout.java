package app.render;

/**
 * The laid-out content of a formula or a sheet.
 */
class Layout {
}
