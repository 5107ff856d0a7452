package app.render.chart.model;

/**
 * An element shown in a view.
 */
public interface ViewElement {
}
