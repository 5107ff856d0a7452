package app.render;

/**
 * Maps between the ids stored in connection records and what they stand for: a category or a
 * style is the same number as its id; a connection's type picks its class.
 */
class RecordFactory {
    static int lookup(int category) {
        return category;
    }

    static int toCategory(int id) {
        return id;
    }

    static int toStyle(int id) {
        return id;
    }

    /**
     * A web connection (type 4) keeps its list settings, a text connection (type 6) is wrapped
     * once its text settings come, and any other type is a database connection.
     */
    static BiffRecord create(short typeId, ConnectionList list) {
        switch (typeId) {
            case 4:
                return new PrintSettings2(list);
            case 6:
                return new BiffRecord(list);
            default:
                return new HeaderFooterRecord(list);
        }
    }
}
