package app.render;

/**
 * Pattern kind names, in order: "none" is 0 and "solid", the single-colour kind, is 1.
 */
class KindLookup {
    private static final String[] KINDS = {"none", "solid", "mediumGray", "darkGray", "lightGray", "darkHorizontal", "darkVertical", "darkDown", "darkUp", "darkGrid", "darkTrellis", "lightHorizontal", "lightVertical", "lightDown", "lightUp", "lightGrid", "lightTrellis", "gray125", "gray0625"};

    /**
     * Returns -1 for an unknown name.
     */
    static int kindIndex(String kind) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(kind)) {
                return i;
            }
        }
        return -1;
    }
}
