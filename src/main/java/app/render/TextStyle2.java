/*
 * Holds the text formatting of one styled item: font, size in twips, on/off flags, alignment,
 * spacing, charset and references to shared style objects. Both constructors set the same defaults
 * and differ only in type. copyFrom overwrites every field from a source style, copying object
 * fields by reference.
 */
package app.render;

import app.render.shared.base.style.ColorSpec;

public class TextStyle2
{
    private String label;
    private boolean bold;
    private FillStyle fill;
    private ColorSpec color;
    private BorderStyle border;
    private ShadowStyle shadow;
    /**
     * This is the only field set by an initializer; neither constructor touches it, so every new
     * style starts visible.
     */
    private boolean visible = true;
    int zIndex;
    private int alignment;
    boolean wrap;
    boolean underline;
    boolean italic;
    private String fontFamily;
    private int sizeTwips;
    private boolean strike;
    private boolean smallCaps;
    private boolean autoFit;
    boolean rtl;
    private SpacingValue spacing;
    private int charset;
    private HighlightStyle highlight;
    private ActionStyle action;
    private CacheLookup effect;
    protected int type;

    public TextStyle2()
    {
        // Defaults are zIndex -1, wrapping and auto-fit on, and Arial at 200 twips, which
        // getFontSize reports as 10 points. Label, color, fill, border and shadow stay null, and
        // bold stays false.
        this.zIndex = -1;
        this.alignment = 0;
        this.wrap = true;
        this.underline = false;
        this.italic = false;
        this.fontFamily = "Arial";
        this.sizeTwips = 200;
        this.strike = false;
        this.smallCaps = false;
        this.autoFit = true;
        this.rtl = false;
        // Each instance gets its own SpacingValue here, but copyFrom replaces it with the source's
        // instance.
        this.spacing = new SpacingValue();
        this.charset = DefaultColors.DEFAULT_CHARSET;
        this.highlight = null;
        this.action = null;
        this.effect = null;
        this.type = 0;
    }

    /**
     * Sets the same defaults as the no-argument constructor, apart from type.
     */
    public TextStyle2(int type)
    {
        this.zIndex = -1;
        this.alignment = 0;
        this.wrap = true;
        this.underline = false;
        this.italic = false;
        this.fontFamily = "Arial";
        this.sizeTwips = 200;
        this.strike = false;
        this.smallCaps = false;
        this.autoFit = true;
        this.rtl = false;
        this.spacing = new SpacingValue();
        this.charset = DefaultColors.DEFAULT_CHARSET;
        this.highlight = null;
        this.action = null;
        this.effect = null;
        this.type = type;
    }

    ColorSpec getColor()
    {
        return this.color;
    }

    void copyFrom(TextStyle2 textStyle)
    {
        // A null source leaves this style unchanged.
        if (textStyle == null) return;
        this.wrap = textStyle.wrap;
        this.underline = textStyle.underline;
        this.italic = textStyle.italic;
        // Object fields are copied as references, so afterwards both styles point to the same
        // effect, action, spacing, fill and other objects.
        this.effect = textStyle.effect;
        this.action = textStyle.action;
        this.autoFit = textStyle.autoFit;
        this.color = textStyle.color;
        this.shadow = textStyle.shadow;
        this.fill = textStyle.fill;
        this.smallCaps = textStyle.smallCaps;
        this.strike = textStyle.strike;
        this.border = textStyle.border;
        this.rtl = textStyle.rtl;
        this.alignment = textStyle.alignment;
        this.spacing = textStyle.spacing;
        this.type = textStyle.type;
        this.visible = textStyle.visible;
        this.bold = textStyle.bold;
        this.label = textStyle.label;
        this.charset = textStyle.charset;
        this.fontFamily = textStyle.fontFamily;
        this.sizeTwips = textStyle.sizeTwips;
        this.highlight = textStyle.highlight;
        this.zIndex = textStyle.zIndex;
    }

    boolean isSmallCaps()
    {
        return this.smallCaps;
    }

    public ActionStyle getAction()
    {
        return this.action;
    }

    public boolean isAutoFit()
    {
        return this.autoFit;
    }

    public boolean isWrap()
    {
        return this.wrap;
    }

    public CacheLookup getEffect()
    {
        return this.effect;
    }

    public boolean isStrike()
    {
        return this.strike;
    }

    public BorderStyle getBorder()
    {
        return this.border;
    }

    public int getAlignment()
    {
        return this.alignment;
    }

    public ShadowStyle getShadow()
    {
        return this.shadow;
    }

    public SpacingValue getSpacing()
    {
        return this.spacing;
    }

    public int getType()
    {
        return this.type;
    }

    public int getCharset()
    {
        return this.charset;
    }

    public boolean isJustified()
    {
        // Compares the spacing's raw value with 8388608 exactly, so any other value, even one with
        // extra bits set, reads as not justified.
        return this.spacing.getValue() == 8388608;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public boolean isBold()
    {
        return this.bold;
    }

    public String getLabel()
    {
        return this.label;
    }

    public String getFontFamily()
    {
        return this.fontFamily;
    }

    public double getFontSize()
    {
        // Only the low 16 bits of sizeTwips count. Dividing by 20 twips per point turns the
        // default 200 into 10.0, and the division is done in float before widening to double.
        return (this.sizeTwips & 0xFFFF) / 20.0F;
    }

    public HighlightStyle getHighlight()
    {
        return this.highlight;
    }
}
