package app.render;

/**
 * Splits header or footer text into its left, centre and right sections. "&L", "&C" and "&R"
 * start a section, in either case; text before any of them belongs to the centre; other codes
 * stay in the text, and "&&" stays as it is. A section that never starts is null.
 */
class StringSplitter {
    static String[] split(String text) {
        StringBuilder[] sections = new StringBuilder[3];
        int current = 1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&' && i + 1 < text.length()) {
                int section = "LCR".indexOf(Character.toUpperCase(text.charAt(i + 1)));
                if (section >= 0) {
                    current = section;
                    if (sections[current] == null) {
                        sections[current] = new StringBuilder();
                    }
                    i++;
                    continue;
                }
                if (sections[current] == null) {
                    sections[current] = new StringBuilder();
                }
                sections[current].append(c).append(text.charAt(++i));
                continue;
            }
            if (sections[current] == null) {
                sections[current] = new StringBuilder();
            }
            sections[current].append(c);
        }
        String[] result = new String[3];
        for (int i = 0; i < 3; i++) {
            result[i] = sections[i] == null ? null : sections[i].toString();
        }
        return result;
    }
}
