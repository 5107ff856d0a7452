package app.render;

import java.util.HashMap;

/**
 * A package part being read: its name and its relationships by id.
 */
class PartContext {
    String name;
    HashMap relationships = new HashMap();

    String getName() {
        return this.name;
    }
}
