package app.render;

/**
 * A major and a minor number.
 */
class VersionResult {
    int major;
    int minor;
}
