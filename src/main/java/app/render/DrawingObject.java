package app.render;

/**
 * A drawn object and its effects.
 */
class DrawingObject {
    DrawingEffects effects = new DrawingEffects();

    DrawingEffects getEffects() {
        return this.effects;
    }
}
