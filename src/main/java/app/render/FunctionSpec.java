/*
 * Holds fixed bounds on a function's argument count; FunctionCall treats a function as
 * fixed-argument only when the two bounds are equal.
 */
package app.render;

/**
 * How many arguments a function takes.
 */
class FunctionSpec {
    private final int minParams;
    private final int maxParams;

    FunctionSpec(int minParams, int maxParams) {
        this.minParams = minParams;
        this.maxParams = maxParams;
    }

    int getMinParams() {
        return this.minParams;
    }

    int getMaxParams() {
        return this.maxParams;
    }
}
