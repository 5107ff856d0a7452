package app.render;

/**
 * Told each time a setting of the part it watches changes.
 */
interface DocumentListener {
    void onChanged();
}
