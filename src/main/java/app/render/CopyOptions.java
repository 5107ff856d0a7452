package app.render;

/**
 * How a copy between parts is made, and the documents it is made between.
 */
class CopyOptions {
    int mode;
    DocumentHandle source;
    DocumentHandle target;
    // Keeps the target's own record of what was set instead of copying the source's.
    boolean keepDirty;

    CopyOptions() {
    }

    CopyOptions(int mode, DocumentHandle source, DocumentHandle target) {
        this.mode = mode;
        this.source = source;
        this.target = target;
    }
}
