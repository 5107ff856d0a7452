package app.render;

/**
 * The outcome of a request: a count of results, and other results bound to it.
 */
public abstract class Result {
    public abstract int getCount();

    abstract void bind(Result result);
}
