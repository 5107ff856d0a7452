package app.render;

/**
 * A font: its id and its name.
 */
class ParentRecord {
    int id;
    String name;

    int getId() {
        return this.id;
    }
}
