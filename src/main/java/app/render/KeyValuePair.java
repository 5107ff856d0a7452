/*
 * Holds a key and a value fixed at construction, plus a package-visible tag that can change.
 */
package app.render;

class KeyValuePair {
    String tag;

    private String key;
    private String value;

    KeyValuePair(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }
}
