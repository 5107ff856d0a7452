package app.render;

/**
 * What a record header describes: a type, a count and one more value.
 */
class RecordSpec {
    int type;
    int count;
    int extra;

    int getType() {
        return this.type;
    }

    int getCount() {
        return this.count;
    }
}
