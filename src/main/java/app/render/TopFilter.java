package app.render;

/**
 * A filter that keeps the first or last count values.
 */
class TopFilter {
    boolean flag;
    int count;

    void setFlag(boolean flag) {
        this.flag = flag;
    }

    void setCount(int count) {
        this.count = count;
    }
}
