package app.render;

/**
 * More data a channel may carry; no record gives any yet.
 */
class ChannelExtra {
}
