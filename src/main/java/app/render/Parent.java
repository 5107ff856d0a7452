package app.render;

/**
 * What render options belong to.
 */
class Parent {
}
