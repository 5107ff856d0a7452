package app.render;

import app.render.core.util.Guid;

/**
 * A rule of a conditional-format-like group: its codes, priority, formulas, text, id, colour and
 * the icon set, data bar or colour scale it draws with.
 */
class ShapeObject {
    ObjectGroup owner;
    int type;
    int template;
    short level;
    int scale;
    boolean hidden;
    byte[] bytesA;
    byte[] bytesB;
    String name;
    Guid guid;
    int color;
    SheetRef sheet = new SheetRef();
    // a rule has one of each; a later record (the extended form of the rule) replaces it
    ShapeBuilder builder;
    ChartLink link;
    SeriesLink seriesLink;

    ShapeObject(ObjectGroup owner) {
        this.owner = owner;
    }

    void setType(int type) {
        this.type = type;
    }

    void setTemplate(int template) {
        this.template = template;
    }

    void setLevel(short level) {
        this.level = level;
    }

    void setScale(int scale) {
        this.scale = scale;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    void setBytesA(byte[] bytesA) {
        this.bytesA = bytesA;
    }

    byte[] getBytesA() {
        return this.bytesA;
    }

    void setBytesB(byte[] bytesB) {
        this.bytesB = bytesB;
    }

    byte[] getBytesB() {
        return this.bytesB;
    }

    void setName(String name) {
        this.name = name;
    }

    String getName() {
        return this.name;
    }

    void setGuid(Guid guid) {
        this.guid = guid;
    }

    Guid getGuid() {
        return this.guid;
    }

    SheetRef getSheet() {
        return this.sheet;
    }

    void addBuilder(ShapeBuilder builder) {
        this.builder = builder;
    }

    void addLink(ChartLink link) {
        this.link = link;
    }

    void addLink(SeriesLink link) {
        this.seriesLink = link;
    }

    ChartLink getLink() {
        return this.link;
    }
}
