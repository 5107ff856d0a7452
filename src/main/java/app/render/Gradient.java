package app.render;

import java.util.ArrayList;
import java.util.List;

/**
 * The adjust values of a box's shape, in order, each in 1/100000 of the box's width or height.
 */
class Gradient {
    public List stops = new ArrayList();
}
