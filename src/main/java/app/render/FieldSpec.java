/*
 * Tests a number against one comparison, chosen by its condition code.
 */
package app.render;

/**
 * A section condition: 1 '=', 2 '>', 3 '>=', 4 '<', 5 '<=', 8 '<>' against value; 6 takes any
 * number.
 */
class FieldSpec {
    private final int condition;
    private final double value;

    FieldSpec(int condition, double value) {
        this.condition = condition;
        this.value = value;
    }

    double getValue() {
        return this.value;
    }

    /**
     * Comparison uses exact double equality, so 0.1+0.2 fails condition 1 against 0.3. Codes 6, 7
     * and any other unlisted code match every number, NaN included.
     */
    boolean matches(double number) {
        switch (this.condition) {
            case 1:
                return number == this.value;
            case 2:
                return number > this.value;
            case 3:
                return number >= this.value;
            case 4:
                return number < this.value;
            case 5:
                return number <= this.value;
            case 8:
                return number != this.value;
            default:
                return true;
        }
    }
}
