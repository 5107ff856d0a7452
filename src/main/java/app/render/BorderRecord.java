package app.render;

/**
 * Line format 0x1007: the colour as red, green, blue and a zero byte, the 2-byte line style, the
 * 2-byte weight, then 1 when the line is automatic.
 */
class BorderRecord extends Base {
    private final boolean automatic;

    BorderRecord(boolean automatic) {
        this.automatic = automatic;
        setType(0x1007);
    }

    void init(Border border) {
        setLength(10);
        this.data = new byte[10];
        if (border.color != null) {
            this.data[0] = border.color.getRed();
            this.data[1] = border.color.getGreen();
            this.data[2] = border.color.getBlue();
        }
        this.data[4] = (byte) border.style;
        this.data[6] = (byte) border.weight;
        this.data[8] = (byte) (this.automatic ? 1 : 0);
    }
}
