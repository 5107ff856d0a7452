/*
 * Mutable holder for one table column's attributes, filled in through package-level setters: list,
 * key and index, type, field id, caption, value text, a Header value, style ids, and formula bytes
 * with array flags.
 */
package app.render;

class EntryInfo {
    private int index;
    private String name;
    private Header value;
    NodeList nodes;
    String key;
    int type;
    int fieldId;
    String caption;
    /**
     * The column's value text; its Header is its value.
     */
    String text;
    int id;
    int headerStyle;
    int dataStyle;
    int totalStyle;
    boolean calcIsArray;
    byte[] calcFormula;
    boolean totalIsArray;
    byte[] totalFormula;

    /**
     * Leaves index at 0, every reference null and every number 0.
     */
    EntryInfo() {
    }

    /**
     * A column of a table part, at index in its list.
     */
    EntryInfo(NodeList nodes, String key, int index) {
        this.nodes = nodes;
        this.key = key;
        this.index = index;
    }

    void setKey(String key) {
        this.key = key;
    }

    void setType(int type) {
        this.type = type;
    }

    void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * setValue is overloaded on String and Header, so a call with a bare null literal will not
     * compile without a cast.
     */
    void setValue(String text) {
        this.text = text;
    }

    int getIndex() {
        return this.index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setName(String name) {
        this.name = name;
    }

    String getName() {
        return this.name;
    }

    void setValue(Header value) {
        this.value = value;
    }

    Header getValue() {
        return this.value;
    }
}
