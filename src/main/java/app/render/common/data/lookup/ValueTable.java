package app.render.common.data.lookup;

/**
 * A fixed list of texts, looked up by position.
 */
public class ValueTable {
    private final String[] values;

    public ValueTable(String... values) {
        this.values = values;
    }

    /**
     * The position of value, or -1 when it is not in the table.
     */
    public int indexOf(String value) {
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
