package app.render;

/**
 * How two parts are compared.
 */
class CompareContext {
}
