package app.render;

import app.render.common.util.ByteConverter;

/**
 * Pane 0x0041: x, y, top row and left column in 2 bytes each, then the active pane and a zero
 * byte.
 */
class PaneRecord extends Base {
    private final byte activePane;

    PaneRecord(byte activePane) {
        this.activePane = activePane;
        setType(0x0041);
    }

    void init(PaneInfo info) {
        setLength(10);
        this.data = new byte[10];
        int[] values = {info.x, info.y, info.topRow, info.leftColumn};
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(ByteConverter.toBytes(values[i]), 0, this.data, i * 2, 2);
        }
        this.data[8] = this.activePane;
    }
}
