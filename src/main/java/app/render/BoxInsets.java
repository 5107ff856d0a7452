/*
 * Keeps four box edges as integers counting thousandths, together with a flag word, an order, a
 * scale and a level. The public double setters and getters convert to and from that fixed-point
 * form, while the package-level raw accessors read and write the thousandths directly. copyFrom
 * and sameAs cover the same eight fields, so a box copied from another compares equal to it.
 */
package app.render;

public class BoxInsets
{
    private int topEdge;
    private int rightEdge;
    private int bottomEdge;
    private int leftEdge;
    /**
     * 3584 is 2048 + 1024 + 512, so isBit9, isBit10 and isBit11 all start true.
     */
    private int flags = 3584;
    private int order = 0;
    private double scale = 1.0D;
    int level;

    {
        // Every instance starts at level 19; copyFrom overwrites it.
        this.level = 19;
    }

    int getFlags()
    {
        return this.flags;
    }

    public void setLeftEdge(double leftEdge)
    {
        // Adding 0.5 before the int cast rounds to the nearest thousandth. For example, 1.2346
        // becomes 1234.6 + 0.5 = 1235.1, which is stored as 1235, and getLeftEdge later returns
        // 1.235. Inputs above about 2147483.647 clamp to Integer.MAX_VALUE under Java's narrowing
        // rules.
        this.leftEdge = (int) (leftEdge * 1000.0D + 0.5D);
    }

    void setFlags(int flags)
    {
        this.flags = flags;
    }

    void copyFrom(BoxInsets box)
    {
        this.flags = box.flags;
        this.order = box.order;
        this.scale = box.scale;
        this.level = box.level;
        this.topEdge = box.topEdge;
        this.rightEdge = box.rightEdge;
        this.bottomEdge = box.bottomEdge;
        this.leftEdge = box.leftEdge;
    }

    void setBit11(boolean state)
    {
        // Sets or clears only bit 11 (2048). The clearing mask 0xf7ff also drops every bit above
        // 15, so high bits survive setting the bit but not clearing it.
        this.setFlags(state ? this.getFlags() | 2048 : this.getFlags() & 0xf7ff);
    }

    public void setTopEdge(double topEdge)
    {
        this.topEdge = (int) (topEdge * 1000.0D + 0.5D);
    }

    void setTopEdgeRaw(int topEdge)
    {
        this.topEdge = topEdge;
    }

    void setBit10(boolean state)
    {
        // Same pattern for bit 10 (1024), with clearing mask 0xfbff.
        this.setFlags(state ? this.getFlags() | 1024 : this.getFlags() & 0xfbff);
    }

    boolean isBit11()
    {
        return (this.getFlags() & 0xffff & 2048) != 0;
    }

    boolean sameAs(BoxInsets box)
    {
        if (this.flags != box.flags) return false;
        if (this.order != box.order) return false;
        // The != test on doubles means two NaN scales never match, while 0.0 and -0.0 do.
        if (this.scale != box.scale) return false;
        if (this.level != box.level) return false;
        if (this.topEdge != box.topEdge) return false;
        if (this.rightEdge != box.rightEdge) return false;
        if (this.leftEdge != box.leftEdge) return false;
        return this.bottomEdge == box.bottomEdge;
    }

    public void setBottomEdge(double bottomEdge)
    {
        this.bottomEdge = (int) (bottomEdge * 1000.0D + 0.5D);
    }

    void setRightEdgeRaw(int rightEdge)
    {
        this.rightEdge = rightEdge;
    }

    void setBit9(boolean state)
    {
        this.setFlags(state ? this.getFlags() | 512 : this.getFlags() & 0xfdff);
    }

    boolean isBit10()
    {
        return (this.getFlags() & 0xffff & 1024) != 0;
    }

    public void setScale(double scale)
    {
        this.scale = scale;
    }

    void setBottomEdgeRaw(int bottomEdge)
    {
        this.bottomEdge = bottomEdge;
    }

    boolean isBit9()
    {
        return (this.getFlags() & 0xffff & 512) != 0;
    }

    int getTopEdgeRaw()
    {
        return this.topEdge;
    }

    public void setRightEdge(double rightEdge)
    {
        this.rightEdge = (int) (rightEdge * 1000.0D + 0.5D);
    }

    void setLeftEdgeRaw(int leftEdge)
    {
        this.leftEdge = leftEdge;
    }

    int getRightEdgeRaw()
    {
        return this.rightEdge;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    int getBottomEdgeRaw()
    {
        return this.bottomEdge;
    }

    public double getLeftEdge()
    {
        // Turns stored thousandths back into a double, so raw 1235 gives 1.235. Values given to
        // the raw setters are read the same way.
        return this.leftEdge / 1000.0D;
    }

    public double getTopEdge()
    {
        return this.topEdge / 1000.0D;
    }

    public double getBottomEdge()
    {
        return this.bottomEdge / 1000.0D;
    }

    public double getScale()
    {
        return this.scale;
    }

    public double getRightEdge()
    {
        return this.rightEdge / 1000.0D;
    }

    public int getOrder()
    {
        return this.order;
    }

    int getLeftEdgeRaw()
    {
        return this.leftEdge;
    }
}
