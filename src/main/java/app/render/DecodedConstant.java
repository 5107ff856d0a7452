package app.render;

/**
 * A constant value of a code node, record 62.
 */
class DecodedConstant {
    String text;
}
