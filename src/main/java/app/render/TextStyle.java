/*
 * Keeps a text style as an int value, a packed 32-bit field holding ten small settings, a separate
 * mode, and a dirty mask recording which settings were changed. Each public setter maps an outside
 * code onto the stored encoding, clears its bit range, ORs the new value in and marks a dirty bit.
 * The matching getter masks that range and maps it back, so every code a setter lists reads back
 * unchanged. Codes a setter does not list are stored as its default, and stored values a getter
 * does not list read back as its default.
 */
package app.render;

public class TextStyle extends Document {
	/**
	 * Read and written raw by getValue and setValue; the double accessors convert through
	 * NumberUtil.
	 */
	private int value = 9525;

	/** Packed bit fields for the style settings. */
	private int bits = 0;

	/** The mode, which does not fit in the 32 bits above. */
	private int mode = 0;

	StyleExtra extra;

	/**
	 * markDirty(n) sets bit n. In use are 0 value, 1 fill, 2 border, 3 line style, 4 line gap, 5
	 * vertical align, 6 horizontal align and wrap, 8 justify, 9 spacing and kerning, and 11 mode.
	 */
	int dirty = 0;

	TextStyle(ContentSheet sheet) {
		super(sheet);
	}

	/**
	 * Returns the internal value converted to a double.
	 *
	 * @return the current value
	 */
	public double getValueDouble() {
		return NumberUtil.emuToPoints(getValue());
	}

	int getTypeBits() {
		// Only the low two bits of mode count, and only the value 1 is reported; setMode stores
		// only 0 or 1.
		int type = mode & 0x00000003;
		switch (type) {
		case 1:
			return 1;
		default:
			return 0;
		}
	}

	StyleExtra getExtra() {
		// Created on first request and kept for later calls.
		if (extra == null) {
			extra = new StyleExtra();
		}
		return extra;
	}

	int getValue() {
		return value;
	}

	@Override
	Color newDefault() {
		return Color.getDefault();
	}

	void copyFrom(TextStyle source, CopyOptions context) {
		value = source.value;
		bits = source.bits;
		mode = source.mode;
		// Dirty flags are copied unless a context asks to keep the receiver's own; a null context
		// copies them.
		if (context == null || !context.keepDirty) {
			dirty = source.dirty;
		}
		super.copyFrom(source, context);
	}

	/**
	 * Sets the internal value from a double.
	 *
	 * @param value
	 *            the value to set
	 */
	public void setValueDouble(double value) {
		setValue(NumberUtil.pointsToEmu(value));
	}

	void setMode(int value) {
		int type;
		switch (value) {
		case 0:
			type = 0;
			break;
		case 1:
			type = 1;
			break;
		default:
			type = 0;
		}
		mode = type;
		markDirty(11);
	}

	void setValue(int value) {
		this.value = value;

		markDirty(0);
	}

	void markDirty(int bit) {
		// Example: bit 11 gives dirty |= 2048. A set bit stays set until dirty is reassigned, as
		// copyFrom may do.
		dirty |= (1 << bit);
	}

	boolean isDirty(int bit) {
		// Example: dirty 0b1000001 reports bits 0 and 6 as dirty.
		return ((dirty >> bit) & 1) != 0;
	}

	/**
	 * Sets the horizontal text alignment.
	 *
	 * @param value
	 *            the alignment code
	 */
	public void setHorizontalAlign(int value) {
		int align;
		switch (value) {
		case 0:
			align = 1;
			break;
		case 1:
			align = 0;
			break;
		case 2:
			align = 2;
			break;
		default:
			align = 0;
		}
		// Bits 22 and 23 are cleared before the OR so the previous alignment cannot mix with the
		// new one; code 2 stores 2 << 22 = 0x800000.
		bits &= ~0xC00000;
		bits |= align << 22;
		// Shares dirty bit 6 with setWrapMode, so isDirty(6) does not tell the two apart.
		markDirty(6);
	}

	/**
	 * Sets the vertical text alignment.
	 *
	 * @param value
	 *            the alignment code
	 */
	public void setVerticalAlign(int value) {
		int align;
		switch (value) {
		case 0:
			align = 0;
			break;
		case 1:
			align = 1;
			break;
		case 2:
			// Codes 2, 3 and 5 are stored as 5, 2 and 3, and getVerticalAlign reverses this
			// exactly.
			align = 5;
			break;
		case 3:
			align = 2;
			break;
		case 4:
			align = 4;
			break;
		case 5:
			align = 3;
			break;
		default:
			align = 0;
		}
		// Four bits, 16 to 19, are reserved even though stored values reach only 5.
		bits &= ~0xF0000;
		bits |= align << 16;
		markDirty(5);
	}

	/**
	 * Sets the text wrapping mode.
	 *
	 * @param value
	 *            the wrap mode code
	 */
	public void setWrapMode(int value) {
		int mode;
		switch (value) {
		case 0:
			mode = 1;
			break;
		case 1:
			mode = 0;
			break;
		case 2:
			mode = 2;
			break;
		default:
			mode = 0;
		}
		// Wrap occupies bits 20 and 21, just below the horizontal alignment.
		bits &= ~0x300000;
		bits |= mode << 20;
		markDirty(6);
	}

	/**
	 * Sets the border line rendering style.
	 *
	 * @param value
	 *            the line style code
	 */
	public void setLineStyle(int value) {
		int style;
		switch (value) {
		case 0:
			style = 768;
			break;
		case 1:
			style = 512;
			break;
		case 2:
			style = 0;
			break;
		case 3:
			style = 256;
			break;
		default:
			style = 0;
		}
		// Style values are already shifted into bits 8 to 11 (256 = 1 << 8), so no shift is
		// applied here.
		bits &= ~0xF00;
		bits |= style;
		markDirty(3);
	}

	/**
	 * Sets the cell fill pattern or gradient mode.
	 *
	 * @param value
	 *            the fill mode code
	 */
	public void setFillMode(int value) {
		int mode;
		switch (value) {
		case 0:
			mode = 0;
			break;
		case 1:
			mode = 1;
			break;
		case 2:
			mode = 2;
			break;
		case 3:
			mode = 3;
			break;
		case 4:
			mode = 4;
			break;
		default:
			mode = 0;
		}
		// Fill mode takes the low four bits unshifted.
		bits &= ~0xF;
		bits |= mode;
		markDirty(1);
	}

	/**
	 * Sets the border drawing style for the cell edges.
	 *
	 * @param value
	 *            the border style code
	 */
	public void setBorderStyle(int value) {
		int mode;
		switch (value) {
		case 0:
			mode = 16;
			break;
		case 1:
			mode = 32;
			break;
		case 2:
			mode = 48;
			break;
		case 3:
			mode = 64;
			break;
		case 5:
			mode = 96;
			break;
		case 4:
			mode = 80;
			break;
		case 7:
			mode = 112;
			break;
		case 6:
			mode = 0;
			break;
		default:
			mode = 0;
		}
		// Border values are multiples of 16, landing in bits 4 to 7; code 6 and unknown codes both
		// store 0, which reads back as 6.
		bits &= ~0xF0;
		bits |= mode;
		markDirty(2);
	}

	/**
	 * Sets the spacing mode for the cell.
	 *
	 * @param value
	 *            spacing mode to apply
	 */
	public void setSpacingMode(int value) {
		int mode;
		switch (value) {
		case 0:
			mode = 1;
			break;
		case 1:
			mode = 0;
			break;
		case 2:
			mode = 2;
			break;
		default:
			mode = 0;
		}
		// Keeps bits 0 to 29. Code 2 sets bit 31 and makes bits negative, and getSpacingMode still
		// decodes it because it masks after the arithmetic shift.
		bits &= 0x3FFFFFFF;
		bits |= mode << 30;
		markDirty(9);
	}

	/**
	 * Sets the justification state of the cell.
	 *
	 * @param value
	 *            desired justification code
	 */
	public void setJustify(int value) {
		int justify;
		switch (value) {
		case 0:
			justify = 0;
			break;
		case 1:
			justify = 1;
			break;
		case 2:
			justify = 5;
			break;
		case 3:
			justify = 2;
			break;
		case 4:
			justify = 4;
			break;
		case 5:
			justify = 3;
			break;
		default:
			justify = 0;
		}
		// Clears bits 24 to 27, the justify range.
		bits &= 0xF0FFFFFF;
		bits |= justify << 24;
		markDirty(8);
	}

	/**
	 * Sets the kerning mode for the cell.
	 *
	 * @param value
	 *            kerning mode to apply
	 */
	public void setKerning(int value) {
		int mode;
		switch (value) {
		case 0:
			mode = 1;
			break;
		case 1:
			mode = 0;
			break;
		case 2:
			mode = 2;
			break;
		default:
			mode = 0;
		}
		// Clears bits 28 and 29; kerning shares dirty bit 9 with spacing.
		bits &= 0xCFFFFFFF;
		bits |= mode << 28;
		markDirty(9);
	}

	boolean isNotFixed() {
		return getTypeBits() != 1;
	}

	public int getHorizontalAlign() {
		int value = (bits >> 22) & 0x00000003;
		int align;
		switch (value) {
		case 0:
			align = 1;
			break;
		case 1:
			align = 0;
			break;
		case 2:
			align = 2;
			break;
		default:
			// The stored value 3 is never written by the setter and reads as 1, the same as 0.
			align = 1;
		}
		return align;
	}

	public void setLineGap(int value) {
		int align;
		switch (value) {
		case 3:
			align = 4096;
			break;
		case 2:
			align = 16384;
			break;
		case 1:
			align = 8192;
			break;
		case 0:
		default:
			align = 0;
		}
		// Gap values are pre-shifted: 4096, 8192 and 16384 are bits 12, 13 and 14 of the 12 to 15
		// range.
		bits &= ~0xF000;
		bits |= align;
		markDirty(4);
	}

	public int getVerticalAlign() {
		int value = (bits >> 16) & 0x0000000F;
		int align;
		switch (value) {
		case 0:
			align = 0;
			break;
		case 1:
			align = 1;
			break;
		case 3:
			align = 5;
			break;
		case 2:
			align = 3;
			break;
		case 4:
			align = 4;
			break;
		case 5:
			align = 2;
			break;
		default:
			align = 0;
		}
		return align;
	}

	public int getWrapMode() {
		int value = (bits >> 20) & 0x00000003;
		int mode;
		switch (value) {
		case 0:
			mode = 1;
			break;
		case 1:
			mode = 0;
			break;
		case 2:
			mode = 2;
			break;
		default:
			mode = 1;
		}
		return mode;
	}

	public int getLineStyle() {
		// The masked value is compared unshifted against the setter's constants.
		int value = bits & 0x00000F00;
		int align;
		switch (value) {
		case 768:
			align = 0;
			break;
		case 512:
			align = 1;
			break;
		case 0:
			align = 2;
			break;
		case 256:
			align = 3;
			break;
		default:
			align = 2;
		}
		return align;
	}

	public int getFillMode() {
		int value = bits & 0x0000000F;
		int align;
		switch (value) {
		case 0:
			align = 0;
			break;
		case 1:
			align = 1;
			break;
		case 2:
			align = 2;
			break;
		case 3:
			align = 3;
			break;
		case 4:
			align = 4;
			break;
		default:
			align = 0;
		}
		return align;
	}

	public int getBorderStyle() {
		int value = bits & 0x000000F0;
		int align;
		switch (value) {
		case 16:
			align = 0;
			break;
		case 32:
			align = 1;
			break;
		case 48:
			align = 2;
			break;
		case 64:
			align = 3;
			break;
		case 96:
			align = 5;
			break;
		case 80:
			align = 4;
			break;
		case 112:
			align = 7;
			break;
		case 0:
			align = 6;
			break;
		default:
			align = 6;
		}
		return align;
	}

	public int getSpacingMode() {
		// Example: bits 0x80000000 >> 30 is -2, and -2 & 3 gives 2, so spacing code 2 comes back
		// intact.
		int value = (bits >> 30) & 0x00000003;
		int align;
		switch (value) {
		case 0:
			align = 1;
			break;
		case 1:
			align = 0;
			break;
		case 2:
			align = 2;
			break;
		default:
			align = 1;
		}
		return align;
	}

	public int getJustify() {
		int value = (bits >> 24) & 0x0000000F;
		int align;
		switch (value) {
		case 0:
			align = 0;
			break;
		case 1:
			align = 1;
			break;
		case 3:
			align = 5;
			break;
		case 2:
			align = 3;
			break;
		case 4:
			align = 4;
			break;
		case 5:
			align = 2;
			break;
		default:
			align = 0;
		}
		return align;
	}

	public int getKerning() {
		int value = (bits >> 28) & 0x00000003;
		int align;
		switch (value) {
		case 0:
			align = 1;
			break;
		case 1:
			align = 0;
			break;
		case 2:
			align = 2;
			break;
		default:
			align = 1;
		}
		return align;
	}

	public int getLineGap() {
		int value = bits & 0x0000F000;
		int align;
		switch (value) {
		case 4096:
			align = 3;
			break;
		case 8192:
			align = 1;
			break;
		case 0:
			align = 0;
			break;
		default:
			// The stored value 16384, written for code 2, has no case and reaches 2 through this
			// default, as does any other unlisted value.
			align = 2;
		}
		return align;
	}

}
