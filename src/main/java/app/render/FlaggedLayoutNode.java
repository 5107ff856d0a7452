/*
 * Layout node carrying a bit set of flags plus order, offset, extent and rotation values; copyFrom
 * copies them from another node of this class before the base copy runs.
 */
package app.render;

class FlaggedLayoutNode extends LayoutNode {
	private int flags;
	int order = 0;
	float offsetX = 0;
	float offsetY = 0;
	float extentX = 0;
	float extentY = 0;
	float rotation = 0;

	FlaggedLayoutNode(ConstantPool pool, StyleBase style, int tag) {
		super(pool, style, tag);
	}

	@Override
	void copyFrom(LayoutNode other, CopyOptions options) {
		// Any other node type fails this cast.
		FlaggedLayoutNode src = (FlaggedLayoutNode) other;
		flags = src.flags;
		order = src.order;
		offsetX = src.offsetX;
		offsetY = src.offsetY;
		extentX = src.extentX;
		extentY = src.extentY;
		rotation = src.rotation;
		super.copyFrom(other, options);
	}

	boolean hasFlag(int flag) {
		return (flag & flags) != 0;
	}

	void addFlag(int flag) {
		flags = flag | flags;
	}
}
