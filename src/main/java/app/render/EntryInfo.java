package app.render;

class EntryInfo {
    private int index;
    private String name;
    private Header value;

    EntryInfo() {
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
