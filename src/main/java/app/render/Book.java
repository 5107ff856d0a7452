package app.render;

import java.util.ArrayList;

/**
 * The shared items of a field that its item entries index: those of the cache win over the
 * book's own.
 */
class Book {
    Book cache;
    ArrayList entries;
}
