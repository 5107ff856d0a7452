/*
 * Holds one style's settings: booleans, alignment and border codes packed into flags, plus plain
 * fields and lazily created cache, comment and hyperlink lists. A second bitmask, dirtyMask,
 * records which settings were explicitly set. setFlag and markChanged add to it, and getFlagOr
 * uses it to tell an unset flag from a cleared one. copyFrom takes over another style's state, and
 * the lazy getters create their lists on first use.
 */
package app.render;

public class ExtendedFormat extends StyleBase {
	HyperlinkList hyperlinks;
	FormatCache formatCache;
	int indentLevel;
	int fontIndex;
	int patternIndex;
	CommentList commentList;
	String altText;
	int flags;
	private int groupId;
	private int outlineLevel;
	private int spacing;
	/**
	 * Bits 1–64 mirror the boolean flags; 128 and above mark changed fields (128 group, 256
	 * outline, 512 border, 1024 vertical, 2048 spacing, 4096 horizontal, 8192 color).
	 */
	int dirtyMask;
	boolean enabled = true;

	private int colorIndex = 0;

	DocumentHandle sheet;

	ExtendedFormat(int index, int parentIndex, DocumentHandle sheet, DocumentListener listener) {
		super(index, parentIndex, sheet.getBook(), listener);
		this.sheet = sheet;
	}

	public boolean isAutoUpdate() {
		return getFlagOr(32, false);
	}

	public boolean isPrintable() {
		return getFlagOr(64, false);
	}

	public boolean isLocked() {
		return getFlagOr(16, false);
	}

	int getOutlineLevel() {
		return this.outlineLevel;
	}

	int getColorIndex() {
		return this.colorIndex;
	}

	int getBorderStyle() {
		return this.flags >> 16 & 0xF;
	}

	int getSpacing() {
		return this.spacing;
	}

	void setGroupId(int groupId) {
		this.groupId = groupId;
		markChanged(128);
	}

	@Override
	void copyFrom(StyleBase source, CopyOptions options) {
		super.copyFrom(source, options);
		// The source must be an ExtendedFormat, otherwise the cast throws.
		ExtendedFormat other = (ExtendedFormat) source;
		this.spacing = other.spacing;
		if (other.formatCache != null) {
			// A cache created here is first seeded from the parent, then gets the source's cache
			// copied into it.
			getOrInitFormatCache().copyFrom(other.formatCache, null);
		} else {
			this.formatCache = null;
		}

		this.colorIndex = other.colorIndex;
		this.dirtyMask = other.dirtyMask;
		this.outlineLevel = other.outlineLevel;
		this.indentLevel = other.indentLevel;
		this.flags = other.flags;
		this.groupId = other.groupId;
		this.fontIndex = other.fontIndex;
		this.patternIndex = other.patternIndex;
		// Comment entries are put into this style's list without clearing it first; an empty or
		// absent source list leaves it untouched.
		if (other.commentList != null && other.commentList.getCount() > 0) {
			for (CommentEntry entry : other.commentList) {
				getComments().put(entry.key, entry.value);
			}
		}

		this.altText = other.altText;
		this.enabled = other.enabled;
		// When the source has no hyperlink list, this style keeps its own.
		if (other.hyperlinks != null) {
			getHyperlinks().copyFrom(other.hyperlinks, options);
		}
	}

	/**
	 * Returns defaultValue until the bit is marked in dirtyMask, e.g. isLocked is false before any
	 * setLocked call, whatever bit 16 of flags holds.
	 */
	boolean getFlagOr(int mask, boolean defaultValue) {
		if (hasFlag(mask)) {
			return (mask & this.flags) != 0;
		}
		return defaultValue;
	}

	void setOutlineLevel(int outlineLevel) {
		this.outlineLevel = outlineLevel;
		markChanged(256);
	}

	void setFlag(int mask, boolean value) {
		this.dirtyMask |= mask;
		if (value) {
			this.flags |= mask;
		} else {
			this.flags &= ~mask;
		}
	}

	void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
		markChanged(8192);
	}

	void setHidden(boolean value) {
		setFlag(8, value);
	}

	void setBorderStyle(int style) {
		// border style lives in bits 16-19 of flags
		this.flags &= 0xFFF0FFFF;
		this.flags |= style << 16;
		markChanged(512);
	}

	public void setAutoUpdate(boolean value) {
		setFlag(32, value);
	}

	void setSpacing(int spacing) {
		this.spacing = spacing;
		markChanged(2048);
	}

	public void setPrintable(boolean value) {
		setFlag(64, value);
	}

	public void setLocked(boolean value) {
		setFlag(16, value);
	}

	boolean hasFlag(int mask) {
		return (mask & this.dirtyMask) != 0;
	}

	void markChanged(int mask) {
		this.dirtyMask |= mask;
	}

	@Override
	public int getKind() {
		return 1;
	}

	public void setHorizontalAlignment(int alignment) {
		int bits = 0;
		switch (alignment) {
		case 1:
			bits = 1;
			break;
		case 3:
			bits = 3;
			break;
		case 6:
			bits = 4;
			break;
		case 8:
			bits = 2;
			break;
		}

		// Clears bits 24–27 before storing; codes 1, 3, 6 and 8 become 1, 3, 4 and 2, and any
		// other code stores 0.
		this.flags &= 0xF0FFFFFF;
		this.flags |= bits << 24;
		markChanged(4096);
	}

	public void setVerticalAlignment(int alignment) {
		int bits = 0;
		switch (alignment) {
		case 0:
			bits = 1;
			break;
		case 1:
			bits = 2;
			break;
		case 2:
			bits = 0;
			break;
		case 3:
			bits = 3;
			break;
		case 4:
			bits = 4;
		}

		// Clears bits 20–23; codes 0–4 become 1, 2, 0, 3 and 4, and any other code stores 0.
		this.flags &= 0xFF0FFFFF;
		this.flags |= bits << 20;
		markChanged(1024);
	}

	public void setShowRowHeaders(int value) {
		// The stored flag is inverted: value 0 sets bit 1, and getShowRowHeaders then returns 0.
		setFlag(1, (value == 0));
	}

	public void setShowColumnHeaders(int value) {
		setFlag(2, (value == 0));
	}

	public void setShowGridlines(int value) {
		setFlag(4, (value == 0));
	}

	FormatCache getOrInitFormatCache() {
		if (this.formatCache == null) {
			this.formatCache = new FormatCache(this.sheet.getBook(), this);
			if (this.parent != null) {
				this.formatCache.copyFrom(this.parent, null);
			}
		}
		return this.formatCache;
	}

	/**
	 * Unlike getOrInitFormatCache, a cache created here is not seeded from the parent.
	 */
	FormatCache ensureFormatCache() {
		if (this.formatCache == null) {
			this.formatCache = new FormatCache(this.sheet.getBook(), this);
		}
		return this.formatCache;
	}

	boolean isHidden() {
		return getFlagOr(8, false);
	}

	int getGroupId() {
		return this.groupId;
	}

	public int getHorizontalAlignment() {
		// Inverse of setHorizontalAlignment; stored 0 and unknown bits read back as 7, e.g. flags
		// 0x02000000 gives bits 2 and returns 8.
		int bits = this.flags >> 24 & 0xF;
		switch (bits) {
		case 0:
			return 7;
		case 1:
			return 1;
		case 3:
			return 3;
		case 2:
			return 8;
		case 4:
			return 6;
		}
		return 7;
	}

	
	public HyperlinkList getHyperlinks() {
		if (this.hyperlinks == null) {
			this.hyperlinks = new HyperlinkList(this);
		}
		return this.hyperlinks;
	}

	public int getVerticalAlignment() {
		// Stored 0 and unknown bits read as 2, so setVerticalAlignment(2) round-trips.
		int bits = this.flags >> 20 & 0xF;
		switch (bits) {
		case 0:
			return 2;
		case 1:
			return 0;
		case 2:
			return 1;
		case 3:
			return 3;
		case 4:
			return 4;
		}
		return 2;
	}

	public int getShowRowHeaders() {
		return getFlagOr(1, false) ? 0 : 1;
	}

	public int getShowColumnHeaders() {
		return getFlagOr(2, false) ? 0 : 1;
	}

	public int getShowGridlines() {
		return getFlagOr(4, false) ? 0 : 1;
	}

	public CommentList getComments() {
		if (this.commentList == null) {
			this.commentList = new CommentList();
		}
		return this.commentList;
	}
}
