package app.render;

/**
 * A cell's border as read: its stroke.
 */
class BorderEntry {
    StrokeData stroke;
}
