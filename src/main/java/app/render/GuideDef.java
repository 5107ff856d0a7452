package app.render;

/**
 * A guide formula: its flags and three parameters.
 */
class GuideDef {
    int flags;
    int p1;
    int p2;
    int p3;

    GuideDef(int flags, int p1, int p2, int p3) {
        this.flags = flags;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }
}
