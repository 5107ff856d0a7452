package app.render;

/**
 * A protection id and sixteen options, option i being bit i of options.
 */
class OptionFlags {
    int id;
    int options;

    int getId() {
        return this.id;
    }

    boolean hasOption0() {
        return (this.options & 1 << 0) != 0;
    }

    boolean hasOption1() {
        return (this.options & 1 << 1) != 0;
    }

    boolean hasOption2() {
        return (this.options & 1 << 2) != 0;
    }

    boolean hasOption3() {
        return (this.options & 1 << 3) != 0;
    }

    boolean hasOption4() {
        return (this.options & 1 << 4) != 0;
    }

    boolean hasOption5() {
        return (this.options & 1 << 5) != 0;
    }

    boolean hasOption6() {
        return (this.options & 1 << 6) != 0;
    }

    boolean hasOption7() {
        return (this.options & 1 << 7) != 0;
    }

    boolean hasOption8() {
        return (this.options & 1 << 8) != 0;
    }

    boolean hasOption9() {
        return (this.options & 1 << 9) != 0;
    }

    boolean hasOption10() {
        return (this.options & 1 << 10) != 0;
    }

    boolean hasOption11() {
        return (this.options & 1 << 11) != 0;
    }

    boolean hasOption12() {
        return (this.options & 1 << 12) != 0;
    }

    boolean hasOption13() {
        return (this.options & 1 << 13) != 0;
    }

    boolean hasOption14() {
        return (this.options & 1 << 14) != 0;
    }

    boolean hasOption15() {
        return (this.options & 1 << 15) != 0;
    }
}
