package app.render;

/**
 * One relationship of a package part: its id, type, target and target mode ("External" or null).
 */
class Relationship {
    String id;
    String type;
    String target;
    String targetMode;

    Relationship(String id, String type, String target, String targetMode) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.targetMode = targetMode;
    }
}
