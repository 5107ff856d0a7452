package app.render;

/**
 * A style with two protection flags, enabled and locked. Until they are set on it, it reads them
 * from its parent.
 */
class StyleNode {
    StyleNode parent;
    private boolean flagsSet;
    private boolean enabled = true;
    private boolean locked;

    StyleNode(StyleNode parent) {
        this.parent = parent;
    }

    boolean hasFlags() {
        return this.flagsSet;
    }

    StyleNode getParent() {
        return this.parent;
    }

    boolean isEnabled() {
        if (!this.flagsSet && this.parent != null) {
            return this.parent.isEnabled();
        }
        return this.enabled;
    }

    boolean isLocked() {
        if (!this.flagsSet && this.parent != null) {
            return this.parent.isLocked();
        }
        return this.locked;
    }

    void setEnabled(boolean value) {
        this.enabled = value;
        this.flagsSet = true;
    }

    void setLocked(boolean value) {
        this.locked = value;
        this.flagsSet = true;
    }
}
