package app.render;

/**
 * The theme of a slide, with the table its fonts are measured by.
 */
class FormatOptions {
    private FontTable fonts = new FontTable();

    FontTable getFonts() {
        return this.fonts;
    }
}
