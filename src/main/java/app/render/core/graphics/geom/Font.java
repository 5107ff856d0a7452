package app.render.core.graphics.geom;

/**
 * A font to draw text with.
 */
public class Font {
    private String name;
    private float size;
    private int style;

    public Font(String name, float size, int style) {
        this.name = name;
        this.size = size;
        this.style = style;
    }

    public String getName() {
        return this.name;
    }

    public float getSize() {
        return this.size;
    }

    /**
     * Style bits as java.awt.Font takes them: 1 bold, 2 italic.
     */
    public int getStyle() {
        return this.style;
    }

    /**
     * A Java 2D font holds nothing to free, so this does nothing.
     */
    public void dispose() {
    }
}
