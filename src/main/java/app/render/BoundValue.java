package app.render;

/**
 * A colour of a rule together with the book's colour for when it is missing.
 */
class BoundValue {
    Value fallback;
    Value value;

    BoundValue(Value fallback, Value value) {
        this.fallback = fallback;
        this.value = value;
    }
}
