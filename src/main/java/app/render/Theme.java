package app.render;

/**
 * A sheet's theme, against which theme colours are read.
 */
class Theme {
    ThemeScheme colorScheme = new ThemeScheme();

    ThemeScheme getColorScheme() {
        return this.colorScheme;
    }
}
