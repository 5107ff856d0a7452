package app.render;

/**
 * The view that shows a level; it draws again when the level changes.
 */
interface LevelOwner {
    void refresh(boolean all);
}
