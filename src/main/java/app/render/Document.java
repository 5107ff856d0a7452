package app.render;

/**
 * A format that belongs to a sheet, with a colour made on first use, a count and a unit.
 */
abstract class Document {
    ContentSheet owner;
    Color color;
    double count;
    int unit;

    Document(ContentSheet owner) {
        this.owner = owner;
    }

    /**
     * The colour a new format starts with.
     */
    abstract Color newDefault();

    Color getColor() {
        if (this.color == null) {
            this.color = this.newDefault();
        }
        return this.color;
    }

    double getCount() {
        return this.count;
    }

    int getUnit() {
        return this.unit;
    }

    void copyFrom(Document source, CopyOptions options) {
        this.color = source.color;
        this.count = source.count;
        this.unit = source.unit;
    }
}
