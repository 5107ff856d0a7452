/*
 * Stores a key and sixteen flags exactly as callers set them, with no checks or derived values.
 * Setters name each flag by its offset in the record, while the read side names the same flags by
 * option number, so every flag has two names; for example setFlagAt14 and hasOption3 touch one
 * field. A flag never set reads false and an unset key reads 0, the Java defaults.
 */
package app.render;

/**
 * A sheet's protection: the password hash (key) and one flag per record offset.
 */
class ProtectionOptions {
    /**
     * Read back only through getId; no other method here uses it.
     */
    int key;
    /**
     * Offsets step by 4 from 2 to 62, one flag for each option 0 to 15.
     */
    boolean flagAt2;
    boolean flagAt6;
    boolean flagAt10;
    boolean flagAt14;
    boolean flagAt18;
    boolean flagAt22;
    boolean flagAt26;
    boolean flagAt30;
    boolean flagAt34;
    boolean flagAt38;
    boolean flagAt42;
    boolean flagAt46;
    boolean flagAt50;
    boolean flagAt54;
    boolean flagAt58;
    boolean flagAt62;

    /**
     * Stores the value as given, with no range check.
     */
    void setKey(int key) {
        this.key = key;
    }

    void setFlagAt2(boolean flagAt2) {
        this.flagAt2 = flagAt2;
    }

    void setFlagAt6(boolean flagAt6) {
        this.flagAt6 = flagAt6;
    }

    void setFlagAt10(boolean flagAt10) {
        this.flagAt10 = flagAt10;
    }

    void setFlagAt14(boolean flagAt14) {
        this.flagAt14 = flagAt14;
    }

    void setFlagAt18(boolean flagAt18) {
        this.flagAt18 = flagAt18;
    }

    void setFlagAt22(boolean flagAt22) {
        this.flagAt22 = flagAt22;
    }

    void setFlagAt26(boolean flagAt26) {
        this.flagAt26 = flagAt26;
    }

    void setFlagAt30(boolean flagAt30) {
        this.flagAt30 = flagAt30;
    }

    void setFlagAt34(boolean flagAt34) {
        this.flagAt34 = flagAt34;
    }

    void setFlagAt38(boolean flagAt38) {
        this.flagAt38 = flagAt38;
    }

    void setFlagAt42(boolean flagAt42) {
        this.flagAt42 = flagAt42;
    }

    void setFlagAt46(boolean flagAt46) {
        this.flagAt46 = flagAt46;
    }

    void setFlagAt50(boolean flagAt50) {
        this.flagAt50 = flagAt50;
    }

    void setFlagAt54(boolean flagAt54) {
        this.flagAt54 = flagAt54;
    }

    void setFlagAt58(boolean flagAt58) {
        this.flagAt58 = flagAt58;
    }

    void setFlagAt62(boolean flagAt62) {
        this.flagAt62 = flagAt62;
    }

    // the record as FlagRecord writes it: the key, then option i in the flag at 2 + 4 * i
    int getId() {
        // Returns the key stored by setKey under another name; there is no separate id field.
        return this.key;
    }

    /**
     * Option 0 is the first flag, at offset 2.
     */
    boolean hasOption0() {
        return this.flagAt2;
    }

    boolean hasOption1() {
        return this.flagAt6;
    }

    boolean hasOption2() {
        return this.flagAt10;
    }

    boolean hasOption3() {
        return this.flagAt14;
    }

    boolean hasOption4() {
        return this.flagAt18;
    }

    boolean hasOption5() {
        return this.flagAt22;
    }

    boolean hasOption6() {
        return this.flagAt26;
    }

    boolean hasOption7() {
        return this.flagAt30;
    }

    boolean hasOption8() {
        return this.flagAt34;
    }

    boolean hasOption9() {
        return this.flagAt38;
    }

    boolean hasOption10() {
        return this.flagAt42;
    }

    boolean hasOption11() {
        return this.flagAt46;
    }

    boolean hasOption12() {
        return this.flagAt50;
    }

    boolean hasOption13() {
        return this.flagAt54;
    }

    boolean hasOption14() {
        return this.flagAt58;
    }

    /**
     * The last option, 15, reads the flag at offset 62; there is no option beyond it.
     */
    boolean hasOption15() {
        return this.flagAt62;
    }
}
