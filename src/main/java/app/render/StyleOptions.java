package app.render;

/**
 * A table's style name and its four shown-parts flags: first column, last column, row stripes,
 * column stripes.
 */
class StyleOptions {
    String text;
    boolean firstSet;
    boolean secondSet;
    boolean thirdSet;
    boolean fourthSet;

    String getText() {
        return this.text;
    }

    boolean isFirstSet() {
        return this.firstSet;
    }

    boolean isSecondSet() {
        return this.secondSet;
    }

    boolean isThirdSet() {
        return this.thirdSet;
    }

    boolean isFourthSet() {
        return this.fourthSet;
    }
}
