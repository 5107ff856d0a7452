package app.render;

/**
 * What a linked tile stands for: its kind is 2 once its result is in.
 */
class LinkSource {
    int kind;
    Tile result;

    int getKind() {
        return this.kind;
    }

    Tile getResult() {
        return this.result;
    }
}
