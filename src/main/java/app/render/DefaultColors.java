package app.render;

/**
 * Values shared by cells: the two booleans.
 */
class DefaultColors {
    static final Boolean TRUE = Boolean.TRUE;
    static final Boolean FALSE = Boolean.FALSE;
    // The character set that text takes when none is given.
    static final int DEFAULT_CHARSET = 1;
    // The morning and afternoon designators written around '/' in a time format.
    static final char[] slashPrefix = { '\u4E0A', '\u5348' };
    static final char[] slashSuffix = { '\u4E0B', '\u5348' };
}
