package app.render;

/**
 * What a cache works for: the book that owns the cached styles.
 */
class CacheContext {
    Workbook owner;

    Workbook getOwner() {
        return this.owner;
    }
}
