package app.render;

/**
 * Where building the next path resumes: the command index and the point index.
 */
class PathState {
    int index;
    int pointIndex;

    PathState(int index) {
        this.index = index;
    }
}
