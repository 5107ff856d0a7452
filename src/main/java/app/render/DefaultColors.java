package app.render;

/**
 * Values shared by cells: the two booleans.
 */
class DefaultColors {
    static final Boolean TRUE = Boolean.TRUE;
    static final Boolean FALSE = Boolean.FALSE;
}
