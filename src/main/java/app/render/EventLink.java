package app.render;

/**
 * A link to an event.
 */
class EventLink {
}
