package app.render;

/**
 * Something that takes a fill: its mode, colours, theme listeners and view handler.
 */
interface ColorTarget {
    void setMode(int mode);

    int getMode();

    void setPrimaryListener(Value value);

    void setSecondaryListener(Value value);

    void setAltFillColor(Color color);

    void setHidden(boolean hidden);

    void setFillColor(Color color);

    void setSuppressed(boolean suppressed);

    ViewHandler getViewHandler();

    void setOption(boolean value);

    void release();
}
