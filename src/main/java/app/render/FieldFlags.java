package app.render;

/**
 * The subtotal bits of a field: bit 0 the default subtotal, bits 1 to 13 the others.
 */
class FieldFlags {
    int value;
}
