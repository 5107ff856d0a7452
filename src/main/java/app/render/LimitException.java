package app.render;

/**
 * An unchecked error that carries the code of its kind.
 */
public class LimitException extends RuntimeException {
    final int code;

    public LimitException(final int code, final String message) {
        super(message);
        this.code = code;
    }
}
