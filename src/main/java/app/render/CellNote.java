/*
 * Holds a note's cell position and flags, and turns the position into a reference string and back
 * through RangeParser.
 */
package app.render;

class CellNote extends Token {
	int row;
	int column;

	int offset;

	private String author;
	boolean locked;
	boolean enabled;
	byte[] payload;
	int level;
	boolean dirty;
	boolean selected;
	int weight;
	int limit;

	@Override
	public int getKind() {
		return 5;
	}

	void setAuthor(String author) {
		this.author = author;
	}

	String getAuthor() {
		if (author == null) {
			// An unset author reads as the fixed text "Author".
			return "Author";
		}
		return author;
	}

	void parseCell(String cellRef) {

		// One-element arrays serve as out-parameters that RangeParser.parse fills; each keeps zero
		// if nothing is written into it.
		int[] row = new int[] { 0 };
		int[] col = new int[] { 0 };
		RangeParser.parse(cellRef, row, col);
		this.row = row[0];
		this.column = col[0];
	}

	String formatCell() {
		return RangeParser.format(row, column);
	}

}
