package app.render;

import app.render.core.graphics.io.ByteStream;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import javax.imageio.ImageIO;

/**
 * The laid-out content of a formula or a sheet: what it paints (Paintable items) on a surface of
 * width by height pixels.
 */
class Layout {
    boolean visible;
    boolean fixedSize;
    ArrayList items = new ArrayList();
    int width;
    int height;

    /**
     * Paints the items, with this layout's visibility and fixed-size flags, into a PNG image
     * written to the stream. A layout without size writes nothing. Nothing in the settings changes
     * the image.
     */
    void write(ByteStream stream, Settings settings) {
        if (this.width <= 0 || this.height <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        Canvas canvas = new Canvas(graphics);
        for (int i = 0; i < this.items.size(); i++) {
            Paintable item = (Paintable) this.items.get(i);
            item.setVisible(this.visible);
            item.setFixedSize(this.fixedSize);
            item.setCanvas(canvas);
            item.render();
        }
        graphics.dispose();
        try {
            ImageIO.write(image, "png", stream);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
