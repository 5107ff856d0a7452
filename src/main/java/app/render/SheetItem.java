package app.render;

import java.util.ArrayList;

/**
 * One scenario: whether it is locked (enabled) and hidden (visible), its name (title), user
 * (text), comment and the cells it sets.
 */
class SheetItem {
    boolean enabled;
    boolean visible;
    String title;
    String text;
    String comment;
    ArrayList links = new ArrayList();

    String getText() {
        return this.text;
    }

    ArrayList getLinks() {
        return this.links;
    }
}
