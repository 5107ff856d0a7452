package app.render;

/**
 * The effects of a drawn object, kept as properties.
 */
class DrawingEffects {
    PropertyStore properties = new PropertyStore();

    PropertyStore getProperties() {
        return this.properties;
    }
}
