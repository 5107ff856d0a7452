package app.render;

import java.util.ArrayList;

/**
 * The adjust values of a preset geometry, as numbers, in order.
 */
class AdjustValues {
    ArrayList values = new ArrayList();
}
