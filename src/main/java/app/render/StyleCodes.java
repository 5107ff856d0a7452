package app.render;

/**
 * The pattern code that a fill record stores for a pattern kind; the codes follow the kind order
 * of KindLookup, so a kind's code is its index.
 */
class StyleCodes {
    static int codeOf(int kindIndex) {
        return kindIndex;
    }
}
