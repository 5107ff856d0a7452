/*
 * Extends LayoutNode with float geometry, rotation, alpha, shear and weight values, a clipping
 * flag and a private bit set of flags. copyFrom expects another AttributeState as its source and
 * takes all of these values before the base class copies its own part.
 */
package app.render;

/**
 * Layout node carrying a set of float attributes and flag bits; copyFrom
 * copies them before delegating to the base node.
 */
class AttributeState extends LayoutNode
{
    float weight;
    boolean clipped = false;
    float left = 0f;
    float top = 0f;
    float width = 0f;
    float height = 0f;
    float offsetX = 0f;
    float offsetY = 0f;
    float rotation = 0f;
    float alpha = 0f;
    private int flagBits;
    float shear = 0f;

    AttributeState(DocumentHandle context, StyleBase parent, int depth)
    {
        super(context, parent, depth);
    }

    @Override
    void copyFrom(LayoutNode from, CopyOptions context)
    {
        // The cast throws ClassCastException when from is some other kind of LayoutNode.
        AttributeState state = (AttributeState) from;
        this.flagBits = state.flagBits;
        this.clipped = state.clipped;
        this.left = state.left;
        this.top = state.top;
        this.width = state.width;
        this.height = state.height;
        this.offsetX = state.offsetX;
        this.offsetY = state.offsetY;
        this.rotation = state.rotation;
        this.alpha = state.alpha;
        this.shear = state.shear;
        this.weight = state.weight;
        super.copyFrom(from, context);
    }

    /**
     * True if any bit of mask is set. setFlag only ever adds bits, and nothing here clears them.
     */
    boolean hasFlag(int mask) { return (mask & flagBits) != 0; }

    void setFlag(int mask) { this.flagBits |= mask; }
}
