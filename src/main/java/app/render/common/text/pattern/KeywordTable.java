package app.render.common.text.pattern;

/**
 * A fixed list of words, each known by its position.
 */
public class KeywordTable {
    private final String[] words;

    public KeywordTable(String... words) {
        this.words = words;
    }

    /**
     * The position of word in the list, or -1.
     */
    public int indexOf(String word) {
        for (int i = 0; i < this.words.length; i++) {
            if (this.words[i].equals(word)) {
                return i;
            }
        }
        return -1;
    }
}
