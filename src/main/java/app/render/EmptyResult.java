/*
 * A Result that always reports zero items and ignores binding.
 */
package app.render;

public class EmptyResult extends Result {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    void bind(Result r) {
    }
}
