/*
 * Rewrites single format letters between two letter conventions. appendWhole and appendFraction
 * are mirror images: each renames two letter pairs, escapes the other two, and records a code in
 * the convert state.
 */
package app.render;

class CharEscapeMapper implements DigitWriter {

	CharEscapeMapper() {
	}
	
	@Override
	public int appendWhole(char ac[], int i, int j, StringBuilder stringbuilder, ConvertState convertstate) {
		// D/d becomes j and Y/y becomes a. A and J in either case are kept but escaped with a
		// backslash.
		switch (ac[i]) {
			case 'D':
			case 'd':
				stringbuilder.append('j');
				convertstate.code = 19;
				break;

			case 'Y':
			case 'y':
				stringbuilder.append('a');
				convertstate.code = 17;
				break;

			case 'A':
			case 'a':
			case 'J':
			case 'j':
				stringbuilder.append('\\');
				stringbuilder.append(ac[i]);
				convertstate.code = 48;
				break;
		
			default:
				// Any other character goes to Affix.appendLiteral, whose return value becomes the
				// next index instead of i + 1.
				return Affix.appendLiteral(ac, i, j, stringbuilder);
		
		} 
		return i + 1;
	}
	
	@Override
	public int appendFraction(char ac[], int i, int j, StringBuilder stringbuilder, ConvertState convertstate) {
		// The reverse mapping: J/j becomes d and A/a becomes y, while D and Y are escaped.
		switch (ac[i]) {
			case 'D':
			case 'd':
			case 'Y':
			case 'y':
				stringbuilder.append('\\');
				stringbuilder.append(ac[i]);
				convertstate.code = 48;
				break;

			case 'J':
			case 'j':
				stringbuilder.append('d');
				convertstate.code = 19;
				break;

			case 'A':
			case 'a':
				stringbuilder.append('y');
				convertstate.code = 17;
				break;			
		
			default:
				return Affix.appendLiteral(ac, i, j, stringbuilder);
		
		} 

		return i + 1;
	}
}
