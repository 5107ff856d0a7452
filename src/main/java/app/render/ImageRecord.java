package app.render;

/**
 * Record 205 of a database connection: its format, its id and, when linked, its path.
 */
class ImageRecord {
    int format;
    int id;
    String path;
}
