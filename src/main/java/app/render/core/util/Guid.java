/*
 * An identifier compared by the contents of its bytes. The constructor copies the array, so later
 * changes to the caller's array cannot alter it.
 */
package app.render.core.util;

import java.util.Arrays;

/**
 * A 16-byte identifier.
 */
public class Guid {
    private final byte[] bytes;

    public Guid(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Guid && Arrays.equals(this.bytes, ((Guid) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
}
