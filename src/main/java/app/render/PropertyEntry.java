package app.render;

/**
 * A property by id with its 32-bit value; 327 to 336 are adjust values 1 to 10.
 */
class PropertyEntry {
    int id;
    int value;

    PropertyEntry(int id, int value) {
        this.id = id;
        this.value = value;
    }

    int getId() {
        return this.id;
    }

    int getValue() {
        return this.value;
    }
}
