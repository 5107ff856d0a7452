package app.render;

import java.util.HashMap;

/**
 * What an option block is read for: the sheet whose option objects it adds, and the index of
 * those objects, key to value.
 */
class Registry {
    HashMap optionsIndex = new HashMap();
    Document2 document;
}
