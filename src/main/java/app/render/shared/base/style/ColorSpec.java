package app.render.shared.base.style;

/**
 * The colour of a text style.
 */
public class ColorSpec {
}
