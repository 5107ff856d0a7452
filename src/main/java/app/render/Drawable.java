package app.render;

import app.render.core.graphics.geom.Font;

/**
 * A block of text placed in its container: size and offsets in scale units, font, colours and
 * line format.
 */
interface Drawable {
    ColorTarget getColorTarget();

    Font getDisplayFont();

    void setFont(Font font);

    LineStyle getLineFormat();

    TextParagraph getTextParagraph();

    Color getColorScheme();

    void setColorScheme(Color color);

    int getLeft();

    void setLeft(int offset);

    int getTop();

    void setTop(int offset);

    void setPaddingLeft(int width);

    void setPaddingTop(int width);

    boolean isHorizontalAuto();

    void setHorizontalAuto(boolean flag);

    void setVerticalAuto(boolean flag);

    boolean isPositionUnset();

    void setPositionUnset(boolean flag);

    void setInline(boolean added);

    void setAutoSize(boolean autoSize);

    void release();
}
