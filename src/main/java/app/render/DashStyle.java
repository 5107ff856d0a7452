package app.render;

import java.util.ArrayList;

/**
 * A dash: its type by name and, for a pattern, its segments.
 */
class DashStyle {
    String type;
    ArrayList segments;
}
