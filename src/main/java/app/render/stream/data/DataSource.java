package app.render.stream.data;

/**
 * Where a cache lookup reads from.
 */
public class DataSource {
}
