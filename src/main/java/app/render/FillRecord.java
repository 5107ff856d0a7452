package app.render;

/**
 * Area format 0x100A: foreground and background as red, green, blue and a zero byte, the 2-byte
 * pattern, then the weight of the border drawn around the area (0 with none).
 */
class FillRecord extends Base {
    FillRecord() {
        setType(0x100A);
    }

    void init(Fill fill, Border border) {
        setLength(12);
        this.data = new byte[12];
        Color[] colors = {fill.foreground, fill.background};
        for (int i = 0; i < 2; i++) {
            if (colors[i] != null) {
                this.data[i * 4] = colors[i].getRed();
                this.data[i * 4 + 1] = colors[i].getGreen();
                this.data[i * 4 + 2] = colors[i].getBlue();
            }
        }
        this.data[8] = (byte) fill.pattern;
        if (border != null) {
            this.data[10] = (byte) border.weight;
        }
    }
}
