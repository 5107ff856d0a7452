/*
 * Types that release what they hold when dispose is called.
 */
package app.render.core.base;

public interface Disposable {
    void dispose();
}
