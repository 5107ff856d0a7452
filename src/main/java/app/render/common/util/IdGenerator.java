/*
 * Hands out one shared instance whose SecureRandom fills every new 16-byte array, so each call
 * returns a fresh array of unpredictable bytes.
 */
package app.render.common.util;

import java.security.SecureRandom;

/**
 * Makes new 16-byte ids.
 */
public class IdGenerator {
    private static final IdGenerator INSTANCE = new IdGenerator();

    private final SecureRandom random = new SecureRandom();

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public byte[] nextId() {
        byte[] id = new byte[16];
        this.random.nextBytes(id);
        return id;
    }
}
