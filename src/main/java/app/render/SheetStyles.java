package app.render;

import java.util.ArrayList;

/**
 * The styles a definition gives its fields, by field position.
 */
class SheetStyles {
    ArrayList styles;
}
