/*
 * Wraps a BufferedImage that ImageIO reads from a ByteStream's bytes. The private constructor
 * means decode is the only way to make one. Width, height and the image are read straight from it,
 * and release flushes it.
 */
package app.render.core.graphics.geom;

import app.render.core.graphics.io.ByteStream;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

/**
 * A decoded image.
 */
public class Bitmap {
    private BufferedImage image;

    private Bitmap(BufferedImage image) {
        this.image = image;
    }

    /**
     * Decodes the image the stream holds, in any format javax.imageio reads (PNG among them).
     */
    public static Bitmap decode(ByteStream stream) {
        try {
            return new Bitmap(ImageIO.read(new ByteArrayInputStream(stream.toByteArray())));
        } catch (IOException e) {
            // A read failure comes back as an unchecked exception, so callers need no throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }

    public BufferedImage getImage() {
        return this.image;
    }

    /**
     * BufferedImage.flush frees cached resources, but the image stays set on this object.
     */
    public void release() {
        this.image.flush();
    }
}
