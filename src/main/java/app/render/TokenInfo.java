/*
 * Keeps a type number and a byte array on top of BaseInfo.
 */
package app.render;

/**
 * Record 412.
 */
class TokenInfo extends BaseInfo {
    int type;
    byte[] guid;
}
