package app.render;

/**
 * An item with an id over one or more ranges, from starts[i] to ends[i].
 */
abstract class KeyedItem {
    int id;
    int[] starts;
    int[] ends;

    KeyedItem(int id, int start, int end) {
        this(id, new int[] {start}, new int[] {end});
    }

    KeyedItem(int id, int[] starts, int[] ends) {
        this.id = id;
        this.starts = starts;
        this.ends = ends;
    }

    public abstract int getType();

    public abstract boolean isFlagged();

    public abstract int getCategory();
}
