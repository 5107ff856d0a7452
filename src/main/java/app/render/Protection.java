/*
 * Holds the locked flag that ProtectionRecord writes as 1 or 0 in its body.
 */
package app.render;

class Protection {
    boolean locked;
}
