/*
 * Copies a StyleNode's enabled and locked flags so they can be compared or applied to another
 * node; a new pair is enabled and unlocked.
 */
package app.render;

class FlagPair {
    boolean enabled;
    boolean locked;

    FlagPair() {
        this.enabled = true;
        this.locked = false;
    }

    /**
     * Returns null when neither the node nor its parent has flags; even when only the parent has
     * them, the values come from seq's own isEnabled and isLocked.
     */
    static FlagPair read(StyleNode seq) {
        if (!seq.hasFlags()) {
            StyleNode parent = seq.getParent();
            if (parent == null || !parent.hasFlags())
                return null;
        }
        FlagPair fp = new FlagPair();
        fp.enabled = seq.isEnabled();
        fp.locked = seq.isLocked();
        return fp;
    }

    void apply(StyleNode ctx) {
        ctx.setEnabled(enabled);
        ctx.setLocked(locked);
    }

    boolean matches(FlagPair o) {
        return enabled == o.enabled && locked == o.locked;
    }
}
