/*
 * Converts radians to degrees through Math.toDegrees, so pi gives 180.
 */
package app.render.platform.draw;

public class Angles {
    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }
}
