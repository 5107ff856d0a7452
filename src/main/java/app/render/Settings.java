/*
 * Mutable holder of label, name, key, visibility and enabled flags, an option set built with this
 * instance, and integer settings. getDefault returns a new instance on each call, with the
 * booleans false, the strings null and the numbers zero.
 */
package app.render;

public class Settings {
    String label;
    String name;
    String key;
    boolean visible;
    boolean enabled;
    OptionSet options = new OptionSet(this);
    int kind;
    int mode;
    int level;
    int minValue;
    int maxValue;
    int flags;

    Settings() {
    }

    static Settings getDefault() {
        return new Settings();
    }

    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public OptionSet getOptions() {
        return this.options;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
