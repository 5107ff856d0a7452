package app.render;

/**
 * One shared item.
 */
class CacheItem {
    Object value;
}
