package app.render;

/**
 * A record whose size is fixed.
 */
abstract class FixedRecord extends Base {
    abstract int size();
}
