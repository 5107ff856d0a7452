package app.render;

/**
 * The texts of a connection's extension block: the main text (kind 0 from record 2111, 1 from
 * 2113), the detail text (2117) and the extra text (2120).
 */
class ChartSettings extends ChartRef {
    int textType;
    String text;
    String detailText;
    String extraText;

    @Override
    int kind() {
        return this.textType;
    }
}
