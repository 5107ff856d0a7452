package app.render;

import java.util.ArrayList;

/**
 * Property entries in the order they were read.
 */
class PropertyList {
    ArrayList entries = new ArrayList();
}
