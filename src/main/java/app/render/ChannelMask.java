/*
 * Turns a code into a one-bit mask: sixteen listed codes map to bit positions 0 to 7 and 9 to 16,
 * and every other code yields 0.
 */
package app.render;

public class ChannelMask extends MaskBase {
	
	ChannelMask (MaskOwner doc) {
		super(doc);
		getHeader().maxValue = 0x7FFF;
	}

	@Override
	int toMask(int c) {
		switch (c) {
		case 3:
			c = 0;
			break;
		case 4:
			c = 1;
			break;
		case 14:
			c = 2;
			break;
		case 8:
			c = 3;
			break;
		case 5:
			c = 4;
			break;
		case 43:
			c = 5;
			break;
		case 44:
			c = 6;
			break;
		case 45:
			c = 7;
			break;
		case 46:
			c = 9;
			break;
		case 47:
			c = 10;
			break;
		case 48:
			c = 11;
			break;
		case 49:
			c = 12;
			break;
		case 50:
			c = 13;
			break;
		case 51:
			c = 14;
			break;
		case 52:
			c = 15;
			break;
		case 15:
			c = 16;
			break;
		default:
			return 0;
		}
		
		// Example: code 46 maps to position 9 and returns 1 << 9 = 512.
		return (1 << c);	
	
	}

	@Override
	public int getLimit() {
		return 10;
	}
}
