/*
 * Holds the fill settings for one drawn object: a mode, solid and alternate colours, visibility
 * flags and an optional FillPainter. It turns these settings into Shape objects. fill builds a
 * shape through createShape, binds it to the renderer and submits it; modes 3, 4 and 5 go through
 * the painter, and other modes render directly. createShape first runs applyDefaults, which in
 * mode 1 picks a colour once from the theme's colour scheme based on kind, style index and shape
 * type. applyColor and applyThemeTint update colours from outside, and release and finalize share
 * a disposed flag so the object is torn down only once.
 */
package app.render;

import app.render.common.core.shapes.ColorFill;
import app.render.common.core.shapes.Shape;
import app.render.core.graphics.ShapeCache;
import app.render.core.graphics.geom.Bounds;
import app.render.core.graphics.geom.Rectangle;
import app.render.core.graphics.geom.paint.Path;
import app.render.stream.convert.RectConverter;

class FillState implements ColorTarget {

    private DrawingContext dc;
    /**
     * Selects the default-colour rule in applyDefaults; kind 7 also turns on the alternate-fill
     * checks in shouldUseAltFill.
     */
    private int kind;
    /**
     * True until setHidden is called; while true, shouldUseAltFill takes hiding from the owner's
     * style effects instead of the hidden field.
     */
    boolean hiddenFromStyle;
    private Color fillColor;
    private Color altFillColor;
    private FillPainter painter;
    /**
     * Mode 0 makes getDisplayFill and getAltFillColor return the default colour and makes fill
     * draw nothing. Mode 1 is a solid colour with theme defaults. Modes 3, 4 and 5 render through
     * the painter. Mode 2 is treated specially only in applyThemeTint.
     */
    private int mode;
    /**
     * Cleared after applyDefaults has run once in mode 1, so a colour set later is not overwritten
     * by the theme default.
     */
    private boolean needsDefault = true;
    private Value primaryListener;
    private Value secondaryListener;
    /**
     * Cast to DrawingShape in shouldUseAltFill when kind is 7.
     */
    private Object owner;
    private boolean suppressed = false;
    private boolean hidden;
    private boolean disposed = false;

    /**
     * Starts in mode 1 with default colours and needsDefault set, so the first createShape picks a
     * theme colour.
     */
    FillState(DrawingContext dc, Object owner, int kind) {
        this.dc = dc;
        this.owner = owner;
        this.kind = kind;
        this.fillColor = Color.getDefault();
        this.altFillColor = Color.getDefault();
        this.hidden = false;
        this.hiddenFromStyle = true;
        this.mode = 1;
    }

    /**
     * Painter-based modes hand the shape to the painter; solid fills render the shape themselves.
     */
    private void submit(Shape shape) {
        if (this.usesThemeRenderer()) {
            this.painter.paint(shape);
        } else {
            shape.render();
        }
    }

    /**
     * Lets shouldUseAltFill check whether the owner's style fill colour index is one that permits
     * the alternate colour.
     */
    private boolean isThemeColorIndex(int colorIndex) {
        switch (colorIndex) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56: {
                return true;
            }
        }

        return false;
    }

    /**
     * Mode 2 takes the tint as the fill colour, but only when the primary listener exists and is
     * active. Mode 5 remixes each of the painter's two colours whose tint value is active, mixing
     * the context base colour with the tint, and writes them back only if at least one changed.
     * Mode 3 does the same for each entry of the painter's colour list. Other modes are left
     * unchanged.
     */
    private void applyThemeTint(Color tint) {
        int changed;
        if (this.mode == 2 && this.getPrimaryListener() != null && this.getPrimaryListener().isActive() == true) {
            this.setFillColor(tint);
        } else if (this.mode == 5) {
            changed = 0;
            Color firstColor = this.getPainterOrCreate().getColorPair().getFirstColor();

            if (this.getPainterOrCreate().getFirstTint() != null && this.getPainterOrCreate().getFirstTint().isActive() == true) {
                firstColor = ColorMixer.mix(this.getContext().getBaseColor(), tint, this.getPainterOrCreate().getFirstTint());
                changed = 1;
            }

            Color secondColor = this.getPainterOrCreate().getColorPair().getSecondColor();

            if (this.getPainterOrCreate().getSecondTint() != null && this.getPainterOrCreate().getSecondTint().isActive() == true) {
                secondColor = ColorMixer.mix(this.getContext().getBaseColor(), tint, this.getPainterOrCreate().getSecondTint());
                changed = 1;
            }

            if (changed == 1) {
                // The existing style of the colour pair is kept; only its colours are replaced.
                this.getPainterOrCreate().setColors(secondColor, firstColor, this.getPainterOrCreate().getColorPair().getStyle());
            }
        } else if (this.mode == 3) {
            ColorList colorList = this.getPainterOrCreate().getColorData().getColorList();

            for (int i = 0; i < colorList.getCount(); i++) {
                ColorEntry colorEntry = colorList.get(i);

                if (colorEntry.getTint() != null && colorEntry.getTint().isActive() == true) {
                    colorEntry.setColor(ColorMixer.mix(this.getContext().getBaseColor(), tint, colorEntry.getTint()));
                }
            }
        }

    }

    /**
     * Chooses fillColor by style index. Up to 32 uses bg1, but only when useBackground is true;
     * otherwise the method returns with fillColor and its alpha untouched. 33–34 use dk1 tinted by
     * 0.2, 35–40 use accent(index − 34) tinted by 0.2, and above 40 uses dk1 tinted by 0.95.
     * Example: style 37 gives accent3 tinted by 0.2.
     */
    private void resolveDefaultColor(boolean useBackground) {
        if (this.dc.getStyleIndex() <= 32) {
            if (!useBackground) {
                return;
            }

            this.fillColor = this.dc.getTheme().getColorScheme().getColor("bg1");
        } else if (this.dc.getStyleIndex() <= 34) {
            this.fillColor = this.dc.getTheme().getColorScheme().getColor("dk1");
            this.fillColor = this.dc.getTheme().getColorScheme().tint(this.fillColor, 0.2D);
        } else if (this.dc.getStyleIndex() > 40) {
            this.fillColor = this.dc.getTheme().getColorScheme().getColor("dk1");
            this.fillColor = this.dc.getTheme().getColorScheme().tint(this.fillColor, 0.95D);
        } else {
            int accentIndex = this.dc.getStyleIndex() - 34;

            this.fillColor = this.dc.getTheme().getColorScheme().getColor("accent" + accentIndex);
            this.fillColor = this.dc.getTheme().getColorScheme().tint(this.fillColor, 0.2D);
        }

        this.fillColor = Color.withAlpha(255, this.fillColor);
    }

    DrawingContext getContext() {
        return this.dc;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    void fill(Path path) {
        this.fill(path, 1.0F);
    }

    void fill(Path path, float alpha) {
        this.fill(path, alpha, path);
    }

    /**
     * Nothing is drawn in mode 0 or when either path is null; fillPath gives the fill's shape, and
     * shapePath is what the renderer binds it to.
     */
    void fill(Path shapePath, float alpha, Path fillPath) {
        if (this.getMode() != 0) {
            if (shapePath != null) {
                if (fillPath != null) {
                    Shape shape = this.createShape(fillPath, alpha);

                    this.dc.getRenderer().bind(shape, shapePath);
                    this.submit(shape);
                }
            }
        }
    }

    /**
     * Converts the bounds to a rectangle path and fills it at full alpha.
     */
    void fillBounds(Bounds bounds) {
        this.fillRect(RectConverter.toRectangle(bounds));
    }

    void fillRect(Rectangle rect) {
        Path path = new Path();

        path.addRect(rect);
        this.fill(path, 1.0F);
    }

    @Override
    public void setPrimaryListener(Value value) {
        this.primaryListener = value;
    }

    @Override
    public void setAltFillColor(Color color) {
        this.altFillColor = color;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        this.hiddenFromStyle = false;
    }

    /**
     * Solid fills match on mode, alternate colour (getAltFillColor) and main colour (getDisplayFill).
     * A theme-rendered fill never matches a solid one. Two theme-rendered fills compare their
     * painters, creating them if absent.
     */
    public boolean matches(FillState other) {
        if (!this.usesThemeRenderer() && !other.usesThemeRenderer()) {
            if (this.getMode() != other.getMode()) {
                return false;
            } else if (!this.getAltFillColor().equals(other.getAltFillColor())) {
                return false;
            } else {
                return this.getDisplayFill().equals(other.getDisplayFill());
            }
        } else if (this.usesThemeRenderer() != other.usesThemeRenderer()) {
            return false;
        } else {
            return this.getPainterOrCreate().matches(other.getPainterOrCreate());
        }
    }

    int getKind() {
        return this.kind;
    }

    Shape createShape(Path path) {
        return this.createShape(path, 1.0F);
    }

    Shape createShape(Path path, float alpha) {
        // Runs first so a mode-1 fill has its theme colour before fillColor is read below.
        this.applyDefaults();
        boolean useAltFill = this.shouldUseAltFill();

        Shape shape;

        if (this.usesThemeRenderer()) {
            shape = this.painter.createShape(path, useAltFill, alpha);
        } else {
            Color fillColor = this.fillColor;
            if (useAltFill) {
                fillColor = this.altFillColor;
            }

            // For a solid fill, alpha scales red, green and blue but not the alpha channel: an
            // ARGB colour (255, 200, 100, 50) with alpha 0.5 becomes (255, 100, 50, 25).
            fillColor = Color.fromArgb(fillColor.getAlpha() & 255, (int) ((fillColor.getRed() & 255) * alpha), (int) ((fillColor.getGreen() & 255) * alpha), (int) ((fillColor.getBlue() & 255) * alpha));

            shape = new ColorFill(fillColor);
        }

        return shape;
    }

    @Override
    public void setSecondaryListener(Value value) {
        this.secondaryListener = value;
    }

    /**
     * Copies every setting except suppressed and disposed. The source painter's state is copied
     * into this object's own painter, which is created if needed. When the source has no painter,
     * this painter is left as it is.
     */
    void copyFrom(FillState from) {
        this.dc = from.dc;
        this.kind = from.kind;
        this.altFillColor = from.altFillColor;
        if (from.painter != null) {
            this.getPainterOrCreate().copyFrom(from.painter);
        }
        this.fillColor = from.fillColor;
        this.mode = from.mode;
        this.hidden = from.hidden;
        this.hiddenFromStyle = from.hiddenFromStyle;
        this.owner = from.owner;
        this.primaryListener = from.primaryListener;
        this.secondaryListener = from.secondaryListener;
        this.needsDefault = from.needsDefault;
    }

    @Override
    public void setFillColor(Color color) {
        this.fillColor = color;
    }

    @Override
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Creates the painter lazily, the same way getPainterOrCreate does, and returns it as the view
     * handler.
     */
    @Override
    public ViewHandler getViewHandler() {
        if (this.painter == null) {
            this.painter = new FillPainter(this);
        }

        return this.painter;
    }

    /**
     * Mode 1 takes the colour directly; other modes treat it as a tint through applyThemeTint,
     * unless suppressed.
     */
    void applyColor(Color color) {
        if (this.mode == 1) {
            this.setFillColor(color);
        } else if (!this.isSuppressed()) {
            this.applyThemeTint(color);
        }

    }

    @Override
    public void setOption(boolean value) {
    }

    /**
     * Disposes the painter through the one-time release path, then removes this object from
     * ShapeCache.
     */
    @Override
    public void release() {
        this.releaseInternal(true);
        ShapeCache.unregister(this);
    }

    /**
     * The disposed flag turns repeat calls into no-ops. finalize passes false, so an object being
     * collected marks itself disposed without disposing its painter.
     */
    protected void releaseInternal(boolean disposePainter) {
        if (!this.disposed) {
            if (disposePainter) {
                if (this.painter != null) {
                    this.painter.dispose();
                }
            }

            this.disposed = true;
        }

    }

    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Mode 0 reports the default colour whatever is stored, so matches treats any two mode-0 fills
     * alike here.
     */
    public Color getAltFillColor() {
        return this.mode == 0 ? Color.getDefault() : this.altFillColor;
    }

    @Override
    protected void finalize() {
        this.releaseInternal(false);
    }

    FillPainter getPainterOrCreate() {
        if (this.painter == null) {
            this.painter = new FillPainter(this);
        }

        return this.painter;
    }

    public Color getDisplayFill() {
        return this.mode == 0 ? Color.getDefault() : this.fillColor;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    public Value getPrimaryListener() {
        return this.primaryListener;
    }

    boolean usesThemeRenderer() {
        return this.mode == 3 || this.mode == 5 || this.mode == 4;
    }

    boolean isOpaque() {
        if (this.usesThemeRenderer()) {
            return false;
        } else if (this.mode == 0) {
            return true;
        } else {
            return (this.fillColor.getAlpha() & 255) <= 250;
        }
    }

    public boolean isSuppressed() {
        return this.suppressed;
    }

    /**
     * Only mode 1 with needsDefault set does any work; other modes keep their colours. The
     * starting fallback colour is the scheme's dk1.
     */
    void applyDefaults() {
        if (this.mode == 1) {
            if (!this.needsDefault) {
                return;
            }

            Color fallbackColor = this.dc.getTheme().getColorScheme().getColor("dk1");

            // the default fill depends on the fill kind and the theme style index
            switch (this.kind) {
                // Style index up to 32 gives bg1, 33–40 gives lt1, and above 40 keeps dk1; the
                // alpha is then forced to 255.
                case 0:
                    if (this.dc.getStyleIndex() <= 32) {
                        fallbackColor = this.dc.getTheme().getColorScheme().getColor("bg1");
                    } else if (this.dc.getStyleIndex() <= 40) {
                        fallbackColor = this.dc.getTheme().getColorScheme().getColor("lt1");
                    }

                    this.fillColor = fallbackColor;
                    this.fillColor = Color.withAlpha(255, this.fillColor);
                    break;
                case 1:
                    // An unfilled context or one of the listed shape types switches the mode to 0,
                    // so later fill calls draw nothing. Otherwise the background rule of
                    // resolveDefaultColor applies. Either way, control then falls through to the
                    // break under case 2.
                    boolean noFillType = this.dc.getShapeType() == 44 || this.dc.getShapeType() == 45 || this.dc.getShapeType() == 48 || this.dc.getShapeType() == 49 || this.dc.getShapeType() == 47 || this.dc.getShapeType() == 46 || this.dc.getShapeType() == 35 || this.dc.getShapeType() == 36;

                    if (this.dc.isUnfilled() || noFillType) {
                        this.mode = 0;
                    } else {
                        this.resolveDefaultColor(true);
                    }
                case 2:
                default:
                    break;
                case 3:
                case 4:
                    // With false, styles up to 32 leave fillColor as it was.
                    this.resolveDefaultColor(false);
                    break;
                // These kinds get no theme default; only needsDefault is cleared after the switch.
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                    break;
                // Styles come in blocks of eight. The first style of a block tints dk1 by 0.25,
                // the second tints it by 0.05, and the next six tint accent1 to accent6 by 0.25;
                // for example, style 12 gives accent2 tinted by 0.25. Styles 33–40 use lt1
                // instead. Style 41 tints dk1 by 0.25, 42 uses lt1, and 43–48 follow the accent
                // rule. Above 48, fillColor is unchanged but needsDefault is still cleared.
                case 14:
                    if (this.dc.getStyleIndex() == 1) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 2) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.05D);
                    } else if (this.dc.getStyleIndex() <= 8) {
                        int accentIndex = this.dc.getStyleIndex() - 2;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 9) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 10) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.05D);
                    } else if (this.dc.getStyleIndex() <= 16) {
                        int accentIndex = this.dc.getStyleIndex() - 10;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 17) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 18) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.05D);
                    } else if (this.dc.getStyleIndex() <= 24) {
                        int accentIndex = this.dc.getStyleIndex() - 18;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 25) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 26) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.05D);
                    } else if (this.dc.getStyleIndex() <= 32) {
                        int accentIndex = this.dc.getStyleIndex() - 26;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() <= 40) {
                        fallbackColor = this.dc.getTheme().getColorScheme().getColor("lt1");
                    } else if (this.dc.getStyleIndex() == 41) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 42) {
                        fallbackColor = this.dc.getTheme().getColorScheme().getColor("lt1");
                    } else if (this.dc.getStyleIndex() <= 48) {
                        int accentIndex = this.dc.getStyleIndex() - 42;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(this.fillColor, 0.25D);
                    } else {
                        break;
                    }

                    this.fillColor = fallbackColor;
                    this.fillColor = Color.withAlpha(255, this.fillColor);
                    break;
                // Uses the same block layout as kind 14, but lighter. The first style of each
                // block tints dk1 by 0.85, the second by 0.95, and accent styles are shaded by
                // 0.25 instead of tinted. Styles 33–40 follow this pattern too. Style 41 tints by
                // 0.85, 42 keeps plain dk1, 43–48 shade accent1 to accent6, and styles above 48
                // leave fillColor unchanged.
                case 15:
                    if (this.dc.getStyleIndex() == 1) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.85D);
                    } else if (this.dc.getStyleIndex() == 2) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.95D);
                    } else if (this.dc.getStyleIndex() <= 8) {
                        int accentIndex = this.dc.getStyleIndex() - 2;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().shade(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 9) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.85D);
                    } else if (this.dc.getStyleIndex() == 10) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.95D);
                    } else if (this.dc.getStyleIndex() <= 16) {
                        int accentIndex = this.dc.getStyleIndex() - 10;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().shade(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 17) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.85D);
                    } else if (this.dc.getStyleIndex() == 18) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.95D);
                    } else if (this.dc.getStyleIndex() <= 24) {
                        int accentIndex = this.dc.getStyleIndex() - 18;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().shade(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 25) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.85D);
                    } else if (this.dc.getStyleIndex() == 26) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.95D);
                    } else if (this.dc.getStyleIndex() <= 32) {
                        int accentIndex = this.dc.getStyleIndex() - 26;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().shade(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 33) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.85D);
                    } else if (this.dc.getStyleIndex() == 34) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.95D);
                    } else if (this.dc.getStyleIndex() <= 40) {
                        int accentIndex = this.dc.getStyleIndex() - 34;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().shade(this.fillColor, 0.25D);
                    } else if (this.dc.getStyleIndex() == 41) {
                        fallbackColor = this.dc.getTheme().getColorScheme().tint(fallbackColor, 0.85D);
                    } else if (this.dc.getStyleIndex() == 42) {
                        // style 42 keeps the untinted dark colour
                    } else if (this.dc.getStyleIndex() <= 48) {
                        int accentIndex = this.dc.getStyleIndex() - 42;
                        ThemeScheme scheme = this.dc.getTheme().getColorScheme();
                        StringBuilder builder = new StringBuilder();

                        this.fillColor = scheme.getColor(builder.append("accent").append(accentIndex).toString());
                        fallbackColor = this.dc.getTheme().getColorScheme().shade(this.fillColor, 0.25D);
                    } else {
                        break;
                    }

                    this.fillColor = fallbackColor;
                    this.fillColor = Color.withAlpha(255, this.fillColor);
            }

            // Set even when no branch assigned a colour, so the defaults are worked out at most
            // once; copyFrom carries this flag across.
            this.needsDefault = false;
        }
    }

    /**
     * Only kind 7 can use the alternate colour, and only when the owner is enabled and its style
     * fill colour index passes isThemeColorIndex. Before setHidden is called, the hidden test
     * reads the style's fill effects; after that, it reads this object's hidden field.
     */
    boolean shouldUseAltFill() {
        if (this.kind == 7 && !this.hiddenFromStyle) {
            DrawingShape shape = (DrawingShape) this.owner;

            if (this.isThemeColorIndex(shape.getStyle().getFill().getColorIndex()) && this.isHidden() && shape.isEnabled()) {
                return true;
            }
        } else if (this.kind == 7 && this.hiddenFromStyle) {
            DrawingShape shape = (DrawingShape) this.owner;

            if (this.isThemeColorIndex(shape.getStyle().getFill().getColorIndex()) && shape.getStyle().getFill().getEffects().isHidden() && shape.isEnabled()) {
                return true;
            }
        }

        return false;
    }
}
