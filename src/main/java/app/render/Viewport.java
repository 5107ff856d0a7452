package app.render;

/**
 * The view of a surface: what Element.getZoom, getViewport and getZoomState give.
 */
interface Viewport {
}
