package app.render;

import app.render.base.io.ZipOutput;

/**
 * A part of a zip package that writes itself into the package under its name, part.
 */
abstract class PartWriter {
    String part;

    abstract void write(ZipOutput output);

    /**
     * True for a part of the package itself rather than of another part.
     */
    boolean isRoot() {
        return false;
    }
}
