package app.render;

import app.render.common.util.io.DataStream;

/**
 * The pictures drawn on a sheet.
 */
class DrawingLayer {
    ObjectCollection pictures = new ObjectCollection(this);

    /**
     * Reads the image bytes from source and adds the picture last to pictures.
     */
    void addImage(int x, int y, DataStream source, int scaleX, int scaleY) {
        this.pictures.addItem(new Picture(x, y, source.readAll(), scaleX, scaleY));
    }
}
