/*
 * Builds LimitException errors carrying a code and a message; the three-argument form also
 * attaches the given exception as their cause.
 */
package app.render;

public class ErrorFactory {
    public static RuntimeException create(final int code, final String message) {
        return new LimitException(code, message);
    }

    public static RuntimeException create(final int code, final String message, final Exception cause) {
        final RuntimeException error = new LimitException(code, message);
        error.initCause(cause);
        return error;
    }
}
