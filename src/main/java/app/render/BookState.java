package app.render;

import java.util.HashMap;

/**
 * What reading a book keeps while its sheets are read: the sheet being read, the book's
 * properties, its defaults, the entries cached by key, its defined names and relationship
 * targets.
 */
class BookState {
    Document2 document;
    String title;
    String subject;
    String author;
    String keywords;
    String defaultName;
    Defaults defaults = new Defaults();
    HashMap styleCache = new HashMap();
    HashMap nameIndex = new HashMap();
    HashMap links = new HashMap();

    /**
     * The target of the relationship with this id, or null.
     */
    String findLink(String id) {
        return (String) this.links.get(id);
    }

    Definition findName(String name) {
        return (Definition) this.nameIndex.get(name);
    }
}
