package app.render;

/**
 * What option sets and commands belong to.
 */
class Host {
}
