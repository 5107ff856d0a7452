package app.render;

/**
 * A node whose size, in characters, is written with it.
 */
interface Invocation {
    int getSize();
}
