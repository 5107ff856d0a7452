/*
 * Holds an array literal as a grid of elements and turns it into text, compiled tiles, or bytes in
 * an emitter buffer. setContent builds one row from a single element or a chain, using
 * collectElements to walk the chain. measure advances the emitter's offset and position without
 * writing, while emit writes the bytes, in one of two layouts chosen by context.legacyFormat. Both
 * passes replace unresolved cells with their resolved form inside rows, so the grid changes in
 * place. Errors go to the context, and the pass then returns null.
 */
package app.render;

import java.util.ArrayList;

import app.render.stream.codec.NumberEncoder;
import app.render.common.util.StringUtil;
import app.render.common.util.collection.ListUtil;

class ArrayValue implements Element3
{
	/**
	 * Row-major grid where each inner array is one row. emit, measure and compile read rows[0] and
	 * iterate rows, so they need it non-null with at least one row, while appendTo and
	 * appendSource accept null or empty.
	 */
	private Element3[][] rows;

	public ArrayValue()
	{
	}

	public ArrayValue(Element3[][] rows)
	{
		this.rows = rows;
	}

	/**
	 * Flattens a right-nested chain by taking each link's first element and following getRest
	 * while the rest has type 16. The final non-chain rest becomes the last element, so chain(a,
	 * chain(b, c)) gives [a, b, c], and any chain yields at least two elements.
	 */
	static Element3[] collectElements(ElementChain chain)
	{
		ArrayList<Element3> elements = new ArrayList<>();

		while (true)
		{
			ListUtil.add(elements, chain.getFirst());

			Element3 next = chain.getRest();

			if (next.getType() != 16)
			{
				ListUtil.add(elements, next);
				break;
			}
			chain = (ElementChain)next;
		}

		Element3[] result = new Element3[elements.size()];
		for (int i=0; i<result.length; ++i) result[i] = elements.get(i);

		return result;
	}

	@Override
	public byte getType()
	{
		return 32;
	}

	@Override
	public Element3 resolve(char[] source, CompileContext context)
	{
		return this;
	}

	@Override
	public Element3 emit(char[] source, CompileContext context, Emitter emitter)
	{
		// The marker byte at the current offset is 96 when a variable is forced or the modifier is
		// not 64, and 64 otherwise.
		if (context.forceVariable || context.modifier != 64) emitter.buffer[emitter.offset] = 96;
		else emitter.buffer[emitter.offset] = 64;

		if (!context.legacyFormat)
		{
			emitter.offset += 15;

			// The header holds the row count and then the length of the first row, which stands
			// for the column count of every row.
			emitter.position += NumberEncoder.write(emitter.buffer, emitter.position, this.rows.length);
			emitter.position += NumberEncoder.write(emitter.buffer, emitter.position, this.rows[0].length);

			for (Element3[] row : this.rows)
			{
				for (int i=0; i<row.length; ++i)
				{
					switch (row[i].getType())
					{
						case 30: {
							emitter.buffer[emitter.position++] = 0;
							int bytes = NumberEncoder.write(emitter.buffer, emitter.position, (double) ((DoubleConstant)row[i]).getValue());
							emitter.position += bytes;
							break;
						}
						case 31: {
							emitter.buffer[emitter.position++] = 0;
							int bytes = NumberEncoder.write(emitter.buffer, emitter.position, ((LongConstant) row[i]).getValue());
							emitter.position += bytes;
							break;
						}
						case 28: {
							emitter.buffer[emitter.position++] = 4;
							emitter.buffer[emitter.position++] = ((ByteConstant) row[i]).getValue();
							// A byte cell takes a tag, the value and three skipped bytes, five in
							// all, as measure reserves.
							emitter.position += 3;
							break;
						}
						case 29: {
							emitter.buffer[emitter.position++] = 2;
							if (row[i] == BooleanConstant.TRUE) emitter.buffer[emitter.position++] = 1;
							else emitter.buffer[emitter.position++] = 0;
							break;
						}
						case 23: {
							// A nested element emits its own header at the current position, so
							// offset is pointed there temporarily. Where the nested emit leaves
							// offset becomes the new position, and the caller's offset is
							// restored.
							int offset = emitter.offset;
							emitter.offset = emitter.position;
							row[i] = row[i].emit(source, context, emitter);
							emitter.buffer[emitter.position] = 1;
							emitter.position = emitter.offset;
							emitter.offset = offset;
							break;
						}
						case -1: {
							// unresolved element: resolve it first, only constants are allowed afterwards
							Element3 c = row[i].resolve(source, context);
							if (c != null) row[i] = c;
							else return null;

							if (row[i].getType() == 29)
							{
								emitter.buffer[emitter.position++] = 2;
								if (row[i] == BooleanConstant.TRUE) emitter.buffer[emitter.position++] = 1;
								else emitter.buffer[emitter.position++] = 0;
							}
							else if (row[i].getType() == 28)
							{
								emitter.buffer[emitter.position++] = 4;
								emitter.buffer[emitter.position++] = ((ByteConstant) row[i]).getValue();
								emitter.position += 3;
							}
							else
							{
								StringBuilder b = new StringBuilder();
								b.append("Unsupported token for Array: ");
								row[i].appendSource(source, context, b);
								context.reportError(b);
								return null;
							}
							break;
						}
						// Any other cell type stops emission after reporting the cell's source
						// text.
						default: {
							StringBuilder b = new StringBuilder();
							b.append("Unsupported token for Array: ");
							row[i].appendSource(source, context, b);
							context.reportError(b);
							return null;
						}
					}
				}
			}
		}
		else
		{
			// In the compact layout, for example, 3 rows of 2 columns write the byte 1 and then
			// the short 2.
			emitter.offset += 8;

			// compact layout: column count minus one as a byte, row count minus one as a short
			emitter.buffer[emitter.position++] = (byte)(this.rows[0].length - 1);
			emitter.position += NumberEncoder.write(emitter.buffer, emitter.position, (short)(this.rows.length - 1));

			for (Element3[] row : this.rows)
			{
				for (int i=0; i<row.length; ++i)
				{
					switch (row[i].getType())
					{
						case 30: {
							// Numeric cells use tag 1 here instead of tag 0 in the other layout.
							emitter.buffer[emitter.position++] = 1;
							int bytes = NumberEncoder.write(emitter.buffer, emitter.position, (double) ((DoubleConstant)row[i]).getValue());
							emitter.position += bytes;
							break;
						}
						case 31: {
							emitter.buffer[emitter.position++] = 1;
							int bytes = NumberEncoder.write(emitter.buffer, emitter.position, ((LongConstant) row[i]).getValue());
							emitter.position += bytes;
							break;
						}
						case 28: {
							// Byte and boolean cells take tag, value and seven skipped bytes, nine
							// in all, the same nine that measure reserves per non-nested cell in
							// this layout.
							emitter.buffer[emitter.position++] = 16;
							emitter.buffer[emitter.position++] = ((ByteConstant) row[i]).getValue();
							emitter.position += 7;
							break;
						}
						case 29: {
							emitter.buffer[emitter.position++] = 4;
							if (row[i] == BooleanConstant.TRUE) emitter.buffer[emitter.position++] = 1;
							else emitter.buffer[emitter.position++] = 0;
							emitter.position += 7;
							break;
						}
						case 23: {
							emitter.buffer[emitter.position++] = 2;
							int offset = emitter.offset;
							emitter.offset = emitter.position;
							row[i] = row[i].emit(source, context, emitter);
							// After the nested emit, its size is written as a short at the current
							// position without advancing position.
							NumberEncoder.write(emitter.buffer, emitter.position, (short) ((Invocation) row[i]).getSize());
							emitter.position = emitter.offset;
							emitter.offset = offset;
							break;
						}
						case -1: {
							// unresolved element: resolve it first, only constants are allowed afterwards
							Element3 c = row[i].resolve(source, context);
							if (c != null) row[i] = c;
							else return null;

							if (row[i].getType() == 29)
							{
								emitter.buffer[emitter.position++] = 4;
								if (row[i] == BooleanConstant.TRUE) emitter.buffer[emitter.position++] = 1;
								else emitter.buffer[emitter.position++] = 0;
								emitter.position += 7;
							}
							else if (row[i].getType() == 28)
							{
								emitter.buffer[emitter.position++] = 16;
								emitter.buffer[emitter.position++] = ((ByteConstant) row[i]).getValue();
								emitter.position += 7;
							}
							else
							{
								StringBuilder b = new StringBuilder();
								b.append("Unsupported token for Array: ");
								row[i].appendSource(source, context, b);
								context.reportError(b);
								return null;
							}
							break;
						}
						default: {
							StringBuilder b = new StringBuilder();
							b.append("Unsupported token for Array: ");
							row[i].appendSource(source, context, b);
							context.reportError(b);
							return null;
						}
					}
				}
			}
		}

		return this;
	}

	@Override
	public void appendTo(StringBuilder b)
	{
		// A missing or empty grid prints as "{}".
		if (this.rows == null || this.rows.length < 1)
		{
			b.append("{}");
			return;
		}

		b.append('{');
		for (Element3[] row: this.rows)
		{
			for (Element3 element: row)
			{
				// Cells are followed by commas. Each row's last comma becomes ';' and the final
				// ';' becomes '}', so [[1,2],[3]] gives "{1,2;3}".
				b.append(element);
				b.append(',');
			}
			b.setCharAt(b.length() - 1, ';');
		}
		b.setCharAt(b.length() - 1, '}');
	}

	@Override
	public void appendSource(char[] source, CompileContext context, StringBuilder b)
	{
		if (this.rows == null || this.rows.length < 1)
		{
			b.append("{}");
			return;
		}

		b.append('{');
		for (Element3[] row: this.rows)
		{
			for (Element3 element: row)
			{
				// Same layout as appendTo, but each cell contributes its source text instead of
				// its toString.
				element.appendSource(source, context, b);
				b.append(',');
			}
			b.setCharAt(b.length() - 1, ';');
		}
		b.setCharAt(b.length() - 1, '}');
	}

	@Override
	public boolean setContent(Element3 content, CompileContext context)
	{
		// A null content is rejected with an error, and rows stays unchanged.
		if (content == null)
		{
			context.reportError("Array cannot be empty");
			return false;
		}

		// A chain becomes one row of its flattened elements, and any other element becomes a 1x1
		// grid.
		if (content.getType() == 16) this.rows = new Element3[][]{ collectElements((ElementChain) content) };
		else this.rows = new Element3[][]{{ content }};

		return true;
	}

	@Override
	public Tile compile(char[] source, CompileContext context)
	{
		// A single row, including 1x1, compiles to a CompiledArray with flag false. A 3x1 grid
		// hits the next branch with flag true, and any other shape becomes a CompiledMatrix.
		if (this.rows.length == 1)
		{
			Element3[] row = this.rows[0];
			Tile[] array = new Tile[row.length];
			for (int i=0; i<array.length; ++i) array[i] = row[i].compile(source, context);
			return new CompiledArray(array, false, 0, array.length, 0, 1, ElementType.DEFAULT);
		}
		else if (rows[0].length == 1)
		{
			Tile[] array = new Tile[rows.length];
			for (int i=0; i<array.length; ++i) array[i] = this.rows[i][0].compile(source, context);
			return new CompiledArray(array, true, 0, array.length, 0, 1, ElementType.DEFAULT);
		}
		else
		{
			Tile[][] array = new Tile[rows.length][];
			for (int i=0; i<array.length; ++i)
			{
				Element3[] row = this.rows[i];
				Tile[] tiles = array[i] = new Tile[row.length];
				for (int j=0; j<row.length; ++j)
				{
					tiles[j] = row[j].compile(source, context);
				}
			}
			return new CompiledMatrix(array);
		}
	}

	@Override
	public Element3 measure(char[] source, CompileContext context, Emitter emitter)
	{
		if (context.legacyFormat)
		{
			// Reserves the three header bytes that emit writes as the column byte and the row
			// short.
			emitter.offset += 8;
			emitter.position += 3;

			for (Element3[] row : this.rows)
			{
				for (int i = 0; i < row.length; ++i)
				{
					if (row[i].getType() == 23)
					{
						int offset = emitter.offset;
						row[i] = row[i].measure(source, context, emitter);
						// Position grows by how far the nested measure moved offset, plus one
						// byte.
						emitter.position += emitter.offset + 1 - offset;
						emitter.offset = offset;
					}
					else
					{
						// Every non-nested cell counts nine bytes in this layout.
						emitter.position += 9;
					}
				}
			}
		}
		else
		{
			emitter.offset += 15;
			emitter.position += 8;

			for (Element3[] row: this.rows)
			{
				for (int i = 0; i < row.length; ++i)
				{
					switch (row[i].getType())
					{
						case 30:
						case 31: {
							// Sizes are counted per cell type: 9 for numeric cells, 5 for byte
							// cells and 2 for boolean cells.
							emitter.position += 9;
							break;
						}
						case 28: {
							emitter.position += 5;
							break;
						}
						case 29: {
							emitter.position += 2;
							break;
						}
						case 23: {
							int offset = emitter.offset;
							row[i] = row[i].measure(source, context, emitter);
							// Position grows by how far the nested measure moved offset, here
							// without the extra byte of the compact layout.
							emitter.position += emitter.offset - offset;
							emitter.offset = offset;
							break;
						}
						case -1: {
							// Resolving during measure stores constants in the grid, so a later
							// emit finds them under their own type instead of -1.
							Element3 c = row[i].resolve(source, context);
							if (c != null) row[i] = c;
							else return null;

							if (row[i].getType() == 29)
							{
								emitter.position += 2;
							}
							else if (row[i].getType() == 28)
							{
								emitter.position += 5;
							}
							else
							{
								StringBuilder b = new StringBuilder();
								b.append("Unsupported token for Array: ");
								row[i].appendSource(source, context, b);
								context.reportError(b);
								return null;
							}
							break;
						}
						default: {
							StringBuilder b = new StringBuilder();
							b.append("Unsupported token for Array: ");
							row[i].appendSource(source, context, b);
							context.reportError(b);
							return null;
						}
					}
				}
			}
		}

		return this;
	}

	/**
	 * Returns the live grid, so changes made by callers affect this value.
	 */
	public Element3[][] getRows()
	{
		return this.rows;
	}

	@Override
	public boolean isConstant()
	{
		// Reports itself as non-constant even when every cell is a constant.
		return false;
	}

	@Override
	public boolean hasRows()
	{
		// True once a grid exists, whether built by the constructor or by setContent.
		return this.rows != null;
	}

	@Override
	public int getKind()
	{
		return 96;
	}

	@Override
	public String toString()
	{
		// Builds the text with appendTo, so cells appear through their own toString.
		StringBuilder b = new StringBuilder();
		appendTo(b);
		return StringUtil.toText(b);
	}
}
