package app.render;

/**
 * A defined name's formula.
 */
class Definition {
    String formula;
}
