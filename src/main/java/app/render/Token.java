package app.render;

/**
 * A token of a sheet's text model; its kind tells which one it is.
 */
abstract class Token {
    public abstract int getKind();
}
