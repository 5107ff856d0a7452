/*
 * Reads one sheet's part of a tagged binary record stream and fills a Document2 with what it
 * finds: rows and cells, column widths, styles, page setup, page breaks, views, auto-filter rules,
 * shapes and their links, and document properties. parse binds the BookState, its document, the
 * layout factory and the reader. It then loops on tags, hands each known record to a helper, skips
 * unknown records by their size, and stops at tag 130. Most helpers that own a nested block loop
 * on tags the same way until their own end tag, so control returns to parse at the next top-level
 * record. All helpers share the data, tag and length fields as scratch space and need parse to
 * have set stream and target first; readSettings also sets compact, which readDetails reads later.
 */
package app.render;

import java.util.ArrayList;
import java.util.HashMap;
import app.render.common.util.ByteConverter;
import app.render.core.util.Guid;
import app.render.common.util.collection.ListUtil;
import app.render.stream.codec.NumberEncoder;

/**
 * Parse state lives in instance fields, so one instance handles one parse at a time. parse must
 * run before any other instance method, because it is the only place that assigns stream, target,
 * context and factory.
 */
class ChunkReader2
{
	/**
	 * Supplies the cursor, settings and versionReader; it is read once in the constructor and
	 * again at the start of parse.
	 */
	private ParseContext2 source;
	/**
	 * Set by parse; used for name and link lookups, the shared styleCache, nameIndex, defaults,
	 * and the default page-setup name.
	 */
	private BookState context;
	private DocumentHandle owner;
	/**
	 * The document being filled, taken from state.document in parse; nearly every helper writes
	 * into it.
	 */
	private Document2 target;
	/**
	 * The layout of target, whose cell factory creates the rows in readId and the cells in
	 * readRecord and readChainedRecord.
	 */
	private SheetContext factory;
	private Reader stream;
	/**
	 * Body of the most recently read record. Each readBytes call replaces it, so a helper that
	 * calls another helper finds data overwritten once that call returns.
	 */
	private byte[] data;
	/**
	 * Last tag read from stream; nested loops reuse it, so its value after a helper returns is
	 * that helper's end tag.
	 */
	private int tag;
	private int length;
	private ParseSettings settings;
	/**
	 * Set from bit 0 of the second settings byte in readSettings. readDetails uses it to choose
	 * between reading min/max sizes and reading a clamped height, so it has an effect only when
	 * tag 147 comes before tag 478 in the stream.
	 */
	private boolean compact;
	/**
	 * Workbook-wide annotation store. readActions looks annotations up by index, increases their
	 * refCount, and adds new ones that have no equal entry yet.
	 */
	private ChunkListener registry;
	
	/**
	 * Copies only the parts of source known at construction: cursor, settings and the workbook
	 * listener. The document, context, factory and stream are bound later in parse.
	 */
	ChunkReader2(ParseContext2 source)
	{
		this.source = source;
		owner = source.cursor;
		settings = source.settings;
		registry = owner.getWorkbook().listener;
	}
	
	/**
	 * Reads the 8-byte prefix shared by full cell records: the column as an int at start and the
	 * style word at start+4. The style word keeps only its low 24 bits (mask 0xFFFFFF) before
	 * settings.mapIndex, so 0x01000005 becomes 5. The cell is created at the given row.
	 */
	private Cell readRecord(byte[] source, int start, int row)
	{
		int column = ByteConverter.readInt(source, start);
		int style = settings.mapIndex(ByteConverter.readInt(source, start + 4) & 16777215);
		Cell cell = factory.getCellFactory().createCell(row, column, false, false, false);
		cell.setStyleIndex(style);
		return cell;
	}

	/**
	 * Short form of a cell record that stores no column: the new cell goes on the same row as
	 * current, one column to its right, with only a 4-byte style word at start. current must be
	 * non-null, so a cell must already have been read.
	 */
	private Cell readChainedRecord(byte[] source, int start, Cell current)
	{
		int style = settings.mapIndex(ByteConverter.readInt(source, start) & 16777215);
		Cell cell = factory.getCellFactory().createCell(current.getRow(), current.getColumn() + 1, false, false, false);
		cell.setStyleIndex(style);
		return cell;
	}

	/**
	 * Decodes three style bytes that sit at data[start..start+2] of the field data, not a
	 * parameter, into sink. The low nibble of byte 0 gives the horizontal alignment, and values 0
	 * to 7 are copied as is; 8 to 15 leave it unchanged.
	 */
	private void applyStyle(int start, StyleRecord sink)
	{
		switch (((this.data[start] & 255) & 15))
		{
			case 0:
				sink.setHAlign(0);
				break;

			case 1:
				sink.setHAlign(1);
				break;

			case 2:
				sink.setHAlign(2);
				break;

			case 3:
				sink.setHAlign(3);
				break;

			case 4:
				sink.setHAlign(4);
				break;

			case 5:
				sink.setHAlign(5);
				break;

			case 6:
				sink.setHAlign(6);
				break;

			case 7:
				sink.setHAlign(7);
				break;
		}

		// Bits 4 to 6 of byte 0 choose vertical alignment through a remapping: 0 gives 1, 16 gives
		// 2, 32 gives 0; any other value leaves the current setting.
		switch (((this.data[start] & 255) & 112))
		{
			case 0:
				sink.setVAlign(1);
				break;

			case 16:
				sink.setVAlign(2);
				break;

			case 32:
				sink.setVAlign(0);
				break;
		}

		if (((this.data[start + 1] & 255) & 1) != 0)
		{
			sink.setWrapText(true);
		}
		else
		{
			sink.setWrapText(false);
		}

		// The bit is inverted: set means unlocked, and clear means locked.
		if (((this.data[start + 1] & 255) & 2) != 0)
		{
			sink.setLocked(false);
		}
		else
		{
			sink.setLocked(true);
		}

		// The pattern code joins bits 0-1 of byte 2, as its top two bits, with bits 2-7 of byte 1,
		// as its low six. Example: byte1=0x08 and byte2=0 give (0<<6)+(8>>2)=2, so pattern 2;
		// byte2=1 and byte1=0 give 64, which falls to default and sets 0. Codes 4 to 10 leave the
		// pattern unchanged.
		switch ((((this.data[start + 2] & 255) & 3) << 6) + (((this.data[start + 1] & 255) & 252) >> 2))
		{
			case 0:
			case 3:
				sink.setPattern(0);
				break;

			case 1:
				sink.setPattern(1);
				break;

			case 2:
				sink.setPattern(2);
				break;

			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				break;

			default:
				sink.setPattern(0);
				break;
		}

		if (((this.data[start + 2] & 255) & 4) != 0)
		{
			sink.setHidden(true);
		}
		else
		{
			sink.setHidden(false);
		}

		if (((this.data[start + 2] & 255) & 8) != 0)
		{
			sink.setShrinkToFit(true);
		}
		else
		{
			sink.setShrinkToFit(false);
		}

		// The high nibble of byte 2 picks a border style through a fixed table that is not the
		// identity: 16 gives 7, 32 gives 1, 48 gives 8, and so on. Values 128 and above set
		// nothing.
		switch ((this.data[start + 2] & 255) & 240)
		{
			case 0:
				sink.setBorderStyle(0);
				break;

			case 16:
				sink.setBorderStyle(7);
				break;

			case 32:
				sink.setBorderStyle(1);
				break;

			case 48:
				sink.setBorderStyle(8);
				break;

			case 64:
				sink.setBorderStyle(2);
				break;

			case 80:
				sink.setBorderStyle(4);
				break;

			case 96:
				sink.setBorderStyle(3);
				break;

			case 112:
				sink.setBorderStyle(5);
				break;
		}
	}

	/**
	 * Reads the block header, then child records until tag 393. Each tag-396 child is passed to
	 * readRangeAt with isList false, so it lands in c; other children are skipped by size.
	 */
	private void readSegments(PageBreakList c)
	{
		data = stream.readBytes();
		ByteConverter.readInt(data, 0);

		while (true)
		{
			tag = stream.readTag();

			// The end tag is followed by one byte, which is skipped before returning so the
			// caller's next readTag starts on a tag.
			if (tag == 393)
			{
				stream.skip(1);
				return;
			}
			
			if (tag == 396)
			{
				readRangeAt(false, null, c);
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}
	}

	/**
	 * Builds one HeaderFooterInfo from a fixed layout: the constructor int at 0, active row at 4,
	 * active column at 8, active range index at 12, then a value list from 16. The result is
	 * appended to list.
	 */
	private void readHeader(HeaderFooterList list)
	{
		data = stream.readBytes();
		HeaderFooterInfo info = new HeaderFooterInfo(ByteConverter.readInt(data, 0));
		info.setActiveRow(ByteConverter.readInt(data, 4));
		info.setActiveColumn(ByteConverter.readInt(data, 8));
		info.setActiveRangeIndex(ByteConverter.readInt(data, 12));
		info.setEntries(BiffStrings.readValueList(data, 16));
		ListUtil.add(list, info);
	}

	/**
	 * Static and driven by the reader argument, not the stream field. Reads the filter range as
	 * four ints at offsets 0 to 12, then child records until tag 162. Each tag-163 child is one
	 * filter column block handled by readTrackBlocks.
	 */
	static void readBlocks(AutoFilter filter, Reader reader)
	{
		byte[] source = reader.readBytes();
		filter.setRange(ByteConverter.readInt(source, 0), ByteConverter.readInt(source, 4), ByteConverter.readInt(source, 8), ByteConverter.readInt(source, 12));

		while (true)
		{
			int tag = reader.readTag();

			if (tag == 162)
			{
				break;
			}
			
			if (tag == 163)
			{
				readTrackBlocks(filter, reader);
			}
			else
			{
				reader.skip(reader.readSize());
			}
		}

		// The byte after end tag 162 is consumed here, after the loop, rather than inside it.
		reader.skip(1);
	}

	/**
	 * Note the order: the max index comes from the double at offset 0 and the min from the double
	 * at offset 8, both truncated to int. Width and weight are ints at 16 and 20, orientation the
	 * low byte of the int at 24.
	 */
	private void readMetrics(ColumnSpan span)
	{
		data = stream.readBytes();
		span.setMinIndex((int)ByteConverter.readDouble(data, 8));
		span.setMaxIndex((int)ByteConverter.readDouble(data, 0));
		span.setWidthValue(ByteConverter.readInt(data, 16));
		span.setWeightValue(ByteConverter.readInt(data, 20));
		span.setOrientation((byte)ByteConverter.readInt(data, 24));
		// Byte 28 writes to target, not span. Bit 0 sets flagA either way; bit 1, when set, clears
		// flagB, and when clear leaves flagB untouched.
		target.setFlagA((data[28] & 255 & 1) != 0);

		if ((data[28] & 255 & 2) != 0)
		{
			target.setFlagB(false);
		}
	}

	/**
	 * Same loop as readSegments, but it ends on tag 395 and passes isList true, so tag-396 ranges
	 * go into list.
	 */
	private void readClipRanges(PageBreakList list)
	{
		data = stream.readBytes();
		ByteConverter.readInt(data, 0);

		while (true)
		{
			tag = stream.readTag();

			if (tag == 395)
			{
				stream.skip(1);
				return;
			}
			
			if (tag == 396)
			{
				readRangeAt(true, list, null);
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}
	}

	/**
	 * The builder's index is decoded from the int at 0. Byte 4 bit 1 hides it and bit 2 sets
	 * flagC. Because the builder is added to obj before the child loop, runs appended through
	 * items() land on a builder that is already attached.
	 */
	private void readShapeRecord(ShapeObject obj)
	{
		ShapeBuilder builder = new ShapeBuilder(obj);
		data = stream.readBytes();
		builder.setIndex(Decoder.decodeIndex(ByteConverter.readInt(data, 0)));
		
		if ((data[4] & 255 & 2) != 0)
		{
			builder.setVisible(false);
		}
		else
		{
			builder.setVisible(true);
		}

		if ((data[4] & 255 & 4) != 0)
		{
			builder.flagC = true;
		}

		obj.addBuilder(builder);

		while (true)
		{
			tag = stream.readTag();

			if (tag == 466)
			{
				stream.skip(1);
				return;
			}
			
			// Each tag-471 child is a full-layout text run read by readPart and appended in stream
			// order; tag 466 ends the block.
			if (tag == 471)
			{
				TextRun run = readPart(obj);
				builder.items().add(run);
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}
	}
	
	/**
	 * Static, on the reader argument. Byte 0 equal to 1 sets the scale flag. Each tag-174 child
	 * adds one ColorStop to scale before filling it, so stops keep stream order. Tag 173 ends the
	 * block, and one trailing byte is then skipped.
	 */
	private static void readGradientStops(ColorScale scale, Reader reader)
	{
		byte[] blob = reader.readBytes();
		scale.setFlag(blob[0] == 1);

		while (true)
		{
			int tag = reader.readTag();
			
			if (tag == 173)
			{
				break;
			}
	        
			if (tag == 174)
			{
				blob = reader.readBytes();
				byte type = blob[0];
				byte kind = blob[1];
				ColorStop item = new ColorStop();
				scale.add(item);
				
				// The type byte chooses how the stop's value is stored. Type 6 stores a string
				// read from offset 10 under value code 4; any other type stores the double at
				// offset 2 under code 1. In both cases the mode comes from the second byte.
				if (type == 6)
				{
					item.set(Decoder.decodeMode(kind & 255), 4, BiffStrings.readUnicodeString(blob, 10));
				}
				else
				{
					item.set(Decoder.decodeMode(kind & 255), 1, Double.valueOf(ByteConverter.readDouble(blob, 2)));
				}
			}
			else
			{
				reader.skip(reader.readSize());
			}
		}

		reader.skip(1);
	}
	
	/**
	 * Byte 0 equal to 1 sets the rule flag, and the int at 4 is decoded into colorIndex. Tag 167
	 * sets the rule text from a string at offset 0 of its record. Tag 166 ends the block after
	 * skipping its trailing byte.
	 */
	private static void readStyleBlock(FilterRule rule, Reader reader)
	{
		byte[] source = reader.readBytes();
		rule.setFlag(source[0] == 1);
		rule.colorIndex = Decoder.decodeScale(ByteConverter.readInt(source, 4));

		while (true)
		{
			int tag = reader.readTag();
			
			if (tag == 166)
			{
				reader.skip(1);
				return;
			}

			if (tag == 167)
			{
				rule.setText(BiffStrings.readUnicodeString(reader.readBytes(), 0));
			}
			else if (tag == 175)
			{
				// One FilterItem per tag-175 record, added to rule before its fields are set:
				// shorts at 0 and 2, an int at 4, shorts at 8, 10 and 12, and a decoded int at 20.
				// Bytes 14 to 19 are not read.
				source = reader.readBytes();
				FilterItem item = new FilterItem();
				rule.add(item);
				item.setA(ByteConverter.readShort(source, 0));
				item.setB(ByteConverter.readShort(source, 2));
				item.setC(ByteConverter.readInt(source, 4));
				item.setD(ByteConverter.readShort(source, 8));
				item.setE(ByteConverter.readShort(source, 10));
				item.setF(ByteConverter.readShort(source, 12));
				item.setG(Decoder.decodePattern(ByteConverter.readInt(source, 20)));
			}
			else
			{
				reader.skip(reader.readSize());
			}
		}
	}

	/**
	 * Reads position, start and end as ints at 0, 4 and 8. The two ends are swapped when reversed,
	 * so start 9 and end 3 become addBreakRange(3, 9, position). isList picks which list receives
	 * the range; the other argument is not touched and may be null.
	 */
	private void readRangeAt(boolean isList, PageBreakList list, PageBreakList c)
	{
		data = stream.readBytes();
		int position = ByteConverter.readInt(data, 0);
		int start = ByteConverter.readInt(data, 4);
		int end = ByteConverter.readInt(data, 8);

		if (end < start)
		{
			int temp = end;
			end = start;
			start = temp;
		}

		if(isList)
		{
			list.addBreakRange(start, end, position);
		}
		else
		{
			c.addBreakRange(start, end, position);
		}
	}

	private static void readTrackBlocks(AutoFilter filter, Reader reader)
	{
		byte[] blob = reader.readBytes();
		// The header values x, a and b go to every FilterColumn built in this block: a is bit 0 of
		// byte 4, and b is true when bit 1 of byte 4 is clear.
		int x = ByteConverter.readInt(blob, 0);
		boolean a = (blob[4] & 255 & 1) == 1;
		boolean b = (blob[4] & 255 & 2) == 0;
		// Holds the most recent column built by a rule tag. Each rule tag replaces it with a new
		// FilterColumn, and only the one held when end tag 164 arrives is added to filter.columns;
		// if no rule tag came, nothing is added.
		FilterColumn column = null;

		while (true)
		{
			int tag = reader.readTag();

			if (tag == 164)
			{
				reader.skip(1);

				if (column != null)
				{
					filter.columns.add(column);
				}

				return;
			}

			// Kinds set per rule tag: 165 gives 3, 168 gives 0, 169 gives 4, 170 gives 5, 171
			// gives 2, 172 gives 1. Tags 165 and 172 own nested blocks, and readStyleBlock or
			// readGradientStops consumes their end tags.
			if (tag == 165)
			{
				column = new FilterColumn(filter.columns, x, a, b);
				column.setKind(3);
				FilterRule rule = new FilterRule();
				column.setRule(rule);
				readStyleBlock(rule, reader);
				continue;
			}
			
			// The count is the int at 0 and the flag is byte 4 equal to 1.
			if (tag == 168)
			{
				blob = reader.readBytes();
				column = new FilterColumn(filter.columns, x, a, b);
				column.setKind(0);
				TopFilter rule = new TopFilter();
				column.setRule(rule);
				rule.setFlag(blob[4] == 1);
				rule.setCount(ByteConverter.readInt(blob, 0));
				continue;
			}

			if (tag == 169)
			{
				blob = reader.readBytes();
				int j = ByteConverter.readInt(blob, 0);
				int k = ByteConverter.readInt(blob, 4);
				column = new FilterColumn(filter.columns, x, a, b);
				column.setKind(4);
				DateFilter rule = new DateFilter(column);
				column.setRule(rule);
				rule.setUnit(Decoder.decodeIndex(j));
				rule.setValue(k);
				continue;
			}

			// Bits 0 to 2 of byte 0 give three flags. The operator, stored as a double at offset
			// 1, is used (truncated to int) only when bit 2 is set; otherwise op is 10 whatever
			// the stored double says. The value is the double at 9.
			if (tag == 170)
			{
				blob = reader.readBytes();
				column = new FilterColumn(filter.columns, x, a, b);
				column.setKind(5);
				boolean flagA, flagB, flagC;
				flagA = (blob[0] & 255 & 1) != 0;
				flagB = (blob[0] & 255 & 2) != 0;
				flagC = (blob[0] & 255 & 4) != 0;
				double oper = ByteConverter.readDouble(blob, 1);
				double value = ByteConverter.readDouble(blob, 9);
				int op;

				if (flagC)
				{
					op = (int)oper;
				}
				else
				{
					op = 10;
				}

				ValueFilter rule = new ValueFilter(flagA, flagB, op);
				column.setRule(rule);
				rule.setValue(Double.valueOf(value));
				continue;
			}

			if (tag == 171)
			{
				blob = reader.readBytes();
				column = new FilterColumn(filter.columns, x, a, b);
				column.setKind(2);
				NumberFilter rule = new NumberFilter();
				column.setRule(rule);
				rule.setOp(Decoder.decodeKind(ByteConverter.readInt(blob, 0)));
				// The double at 5 always becomes the lower bound. The double at 13 becomes the
				// upper bound only when byte 4 equals 1; otherwise the upper bound is left unset.
				boolean range = blob[4] == 1;
				double val = ByteConverter.readDouble(blob, 5);
				double upper = ByteConverter.readDouble(blob, 13);

				if (range)
				{
					rule.setUpper(Double.valueOf(upper));
				}

				rule.setLower(Double.valueOf(val));
				continue;
			}

			if (tag == 172)
			{
				column = new FilterColumn(filter.columns, x, a, b);
				column.setKind(1);
				ColorScale rule = new ColorScale();
				column.setRule(rule);
				readGradientStops(rule, reader);
				continue;
			}

			// Any other tag inside a column block is skipped by its size.
			reader.skip(reader.readSize());
		}
	}

	private void readPathSet(ShapeObject shape)
	{
		ShapeBuilder builder = new ShapeBuilder(shape);
		data = stream.readBytes();
		
		// Same shape as readShapeRecord but with every header field 4 bytes later: index at 4 and
		// flags at 8.
		builder.setIndex(Decoder.decodeIndex(ByteConverter.readInt(data, 4)));

		if ((data[8] & 255 & 2) != 0)
		{
			builder.setVisible(false);
		}
		else
		{
			builder.setVisible(true);
		}

		if ((data[8] & 255 & 4) != 0)
		{
			builder.flagC = true;
		}

		// Counts tag-1112 records. The nth such record updates builder.groups().get(n), so builder
		// must already hold an item at each index reached.
		int index = 0;
		shape.addBuilder(builder);
		TextRun run;
		ShapeGroupItem item;

		while (true)
		{
			tag = stream.readTag();
			
			if (tag == 1112)
			{
				data = stream.readBytes();
				int a = ByteConverter.readInt(data, 4);
				item = builder.groups().get(index);
				item.setIndex(Decoder.decodeIndex(a));
				item.setValue(ByteConverter.readInt(data, 8));
				++index;
			}
			else if(tag == 1050)
			{
				// Short-form runs (tag 1050) are read with readPartShort and appended in order.
				// Tag 1155 breaks out, and the byte after it is skipped below.
				run = readPartShort(shape);
				builder.items().add(run);
			}
			else if (tag == 1155)
			{
				break;
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}

		stream.skip(1);
	}

	private TextRun readPart(ShapeObject obj)
	{
		TextRun run = new TextRun(obj);
		data = stream.readBytes();
		// Fixed layout of a full text run: kind int at 0, value double at 4, a presence byte at 12
		// and the flag byte at 16.
		run.setKind(Decoder.decodeType(ByteConverter.readInt(data, 0)));
		run.setValue(ByteConverter.readDouble(data, 4));

		// The flag is written only when byte 12 is 1; otherwise the run's flag is left as
		// constructed.
		if (data[12] == 1)
		{
			if (data[16] == 1)
			{
				run.setFlag(true);
			}
			else
			{
				run.setFlag(false);
			}
		}

		// The int at 20 only decides whether bytes are stored. What is copied is the whole rest of
		// the record from offset 24, so a 40-byte record yields 16 bytes whatever the int says.
		int length = ByteConverter.readInt(data, 20);

		if (length > 0)
		{
			byte[] bytes = new byte[data.length - 24];
			System.arraycopy(data, 24, bytes, 0, bytes.length);
			run.setBytes(bytes);
		}
		
		return run;
	}

	private void readStringTable(PageSetup flags)
	{
		data = stream.readBytes();
		flags.setFirst(data[0]);
		// One cursor is shared by all six string reads, so they must stay in this order to match
		// the record layout. Byte 0 is stored first and byte 1 is passed over.
		int[] position = {2};
		
		// Each of the six strings, when non-null and non-empty, is split by StringSplitter, and
		// each non-null piece is stored at its index. The setters run in the order F, E, B, A, D,
		// C.
		String a = BiffStrings.readString(data, position);
		
		if ((a != null) && (!"".equals(a)))
		{
			String[] formulas = StringSplitter.split(a);
			
			for (int i = 0; i < formulas.length; ++i)
			{
				if (formulas[i] != null)
				{
					flags.setStringF(i, formulas[i]);
				}
			}
		}

		String b = BiffStrings.readString(data, position);

		if ((b != null) && (!"".equals(b)))
		{
			String[] formulas = StringSplitter.split(b);
			
			for (int i = 0; i < formulas.length; ++i)
			{
				if (formulas[i] != null)
				{
					flags.setStringE(i, formulas[i]);
				}
			}
		}

		String c = BiffStrings.readString(data, position);

		if ((c != null) && (!"".equals(c)))
		{
			String[] formulas = StringSplitter.split(c);
			
			for (int i = 0; i < formulas.length; ++i)
			{
				if (formulas[i] != null)
				{
					flags.setStringB(i, formulas[i]);
				}
			}
		}

		String d = BiffStrings.readString(data, position);

		if ((d != null) && (!"".equals(d)))
		{
			String[] formulas = StringSplitter.split(d);
			
			for (int i = 0; i < formulas.length; ++i)
			{
				if (formulas[i] != null)
				{
					flags.setStringA(i, formulas[i]);
				}
			}
		}

		String e = BiffStrings.readString(data, position);

		if ((e != null) && (!"".equals(e)))
		{
			String[] formulas = StringSplitter.split(e);
			
			for (int i = 0; i < formulas.length; ++i)
			{
				if (formulas[i] != null)
				{
					flags.setStringD(i, formulas[i]);
				}
			}
		}

		String f = BiffStrings.readString(data, position);

		if ((f != null) && (!"".equals(f)))
		{
			String[] formulas = StringSplitter.split(f);
			
			for (int i = 0; i < formulas.length; ++i)
			{
				if (formulas[i] != null)
				{
					flags.setStringC(i, formulas[i]);
				}
			}
		}
	}

	private TextRun readPartShort(ShapeObject shape)
	{
		TextRun run = new TextRun(shape);
		data = stream.readBytes();
		BlockReader reader = new BlockReader();
		// The fields follow a BlockReader-parsed prefix whose end offset readOffset returns. After
		// it comes the same layout as readPart: kind, value, presence byte and flag byte.
		int offset = reader.readOffset(data, 0);
		run.setKind(Decoder.decodeType(ByteConverter.readInt(data, offset + 0)));
		run.setValue(ByteConverter.readDouble(data, offset + 4));

		if (data[offset + 12] == 1)
		{
			if (data[offset + 16] == 1)
			{
				run.setFlag(true);
			}
			else
			{
				run.setFlag(false);
			}
		}

		int length = ByteConverter.readInt(data, offset + 20);
		
		if(length > 0)
		{
			// Unlike readPart, the bytes come from the first block BlockReader collected, not from
			// the record tail.
			run.setBytes(reader.blocks[0]);
		}
		
		return run;
	}

	private void readNamedEntry()
	{
		data = stream.readBytes();
		// The RootFormat is appended to the target root before any field is read, with align 0 and
		// mode 1 as defaults that the record may change.
		RootFormat root = new RootFormat(target.getRoot());
		target.getRoot().add(root);
		root.setAlign(0);
		root.setMode(1);
		BlockReader reader = new BlockReader();
		// Offsets after the BlockReader prefix, taking p as the value readOffset returns: flags
		// short at p, eight 8-byte value slots from p+2, scaleX at p+66, scaleY at p+74, weight at
		// p+82, align byte at p+90. With p=10 the slots start at 12 and the align byte is at 100.
		int offset = reader.readOffset(data, 0);
		root.flags = ByteConverter.readShort(data, offset);
		offset += 2;

		// Flag bit 0 takes the first BlockReader block as extra, and only when blocks exist.
		if ((root.flags & 1) != 0)
		{
			byte[][] blocks = reader.blocks;

			if ((blocks != null) && (blocks.length > 0))
			{
				root.extra = blocks[0];
			}
		}

		// Eight consecutive value slots fill the left, right, top, bottom, first, second, third
		// and fourth bindings in that order. offset moves 8 per slot whether or not the value
		// decoded, so a bad slot leaves that binding unset without shifting the rest.
		boolean[] isBad = new boolean[]{false};
		Value value = VersionReader.readValue(data, offset, isBad);
		boolean bad = isBad[0];
		offset += 8;

		if (!bad)
		{
			root.setLeftBinding(new BoundValue(context.defaults.fallback, value));
		}

		isBad = new boolean[]{false};
		value = VersionReader.readValue(data, offset, isBad);
		bad = isBad[0];
		offset += 8;

		if (!bad)
		{
			root.setRightBinding(new BoundValue(context.defaults.fallback, value));
		}

		isBad = new boolean[]{false};
		value = VersionReader.readValue(data, offset, isBad);
		bad = isBad[0];
		offset += 8;

		if (!bad)
		{
			root.setTopBinding(new BoundValue(context.defaults.fallback, value));
		}

		isBad = new boolean[]{false};
		value = VersionReader.readValue(data, offset, isBad);
		bad = isBad[0];
		offset += 8;

		if (!bad)
		{
			root.setBottomBinding(new BoundValue(context.defaults.fallback, value));
		}

		isBad = new boolean[]{false};
		value = VersionReader.readValue(data, offset, isBad);
		bad = isBad[0];
		offset += 8;

		if (!bad)
		{
			root.setFirstBinding(new BoundValue(context.defaults.fallback, value));
		}

		isBad = new boolean[]{false};
		value = VersionReader.readValue(data, offset, isBad);
		bad = isBad[0];
		offset += 8;

		if (!bad)
		{
			root.setSecondBinding(new BoundValue(context.defaults.fallback, value));
		}

		isBad = new boolean[]{false};
		value = VersionReader.readValue(data, offset, isBad);
		bad = isBad[0];
		offset += 8;

		if (!bad)
		{
			root.setThirdBinding(new BoundValue(context.defaults.fallback, value));
		}

		isBad = new boolean[]{false};
		value = VersionReader.readValue(data, offset, isBad);
		bad = isBad[0];
		offset += 8;

		if (!bad)
		{
			root.setFourthBinding(new BoundValue(context.defaults.fallback, value));
		}

		// scaleX and scaleY are read only for width or height kind 2, but offset moves past each
		// slot in any case.
		if (root.getWidthKind() == 2)
		{
			root.scaleX = ByteConverter.readDouble(data, offset);
		}

		offset += 8;

		if (root.getHeightKind() == 2)
		{
			root.scaleY = ByteConverter.readDouble(data, offset);
		}

		offset += 8;
		root.setWeight(ByteConverter.readDouble(data, offset));
		
		// The align byte follows the weight directly. Values 0, 1 and 2 are stored; any other
		// value keeps the default 0.
		switch (data[offset + 8])
		{
			case 0:
				root.setAlign(0);
				break;

			case 1:
				root.setAlign(1);
				break;

			case 2:
				root.setAlign(2);
				break;
		}

		while (true)
		{
			tag = stream.readTag();
			
			// Unlike most end tags here, 1059 carries a sized body, which is skipped before
			// returning.
			if (tag == 1059)
			{
				length = stream.readSize();
				stream.skip(length);
				return;
			}
			
			// Each tag-1043 record adds a PointRange to the series: start takes the firstRow and
			// end the firstColumn of the first BlockReader entry, and formula takes the first
			// block.
			if (tag == 1043)
			{
				data = stream.readBytes();
				PointRange point = new PointRange(root.getSeries());
				root.getSeries().add(point);
				BlockReader rr = new BlockReader();
				rr.readOffset(data, 0);
				Entry range = (Entry) rr.getEntries().get(0);
				point.setStart(range.firstRow);
				point.setEnd(range.firstColumn);
				point.formula = rr.blocks[0];
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}
	}

	private void readEntries()
	{
		data = stream.readBytes();
		DefinedName name = new DefinedName(false);
		// global is true when the int at 0 is anything but 1. hidden is byte 4 bit 0; hasData and
		// shared are byte 12 bits 0 and 1; the name string starts at 14.
		name.global = ByteConverter.readInt(data, 0) != 1;
		name.hidden = (data[4] & 255 & 1) == 1;
		name.key = KeyUtil.fromCode(ByteConverter.readInt(data, 8));
		name.hasData = (data[12] & 255 & 1) == 1;
		name.shared = (data[12] & 255 & 2) == 2;
		int[] position = {14};
		name.name = BiffStrings.readString(data, position);

		if (name.hasData)
		{
			// The int at the cursor plus 8 bytes is copied, starting at that int itself. With an
			// int of 20, 28 bytes are copied.
			name.data = new byte[ByteConverter.readInt(data, position[0]) + 8];
			System.arraycopy(data, position[0], name.data, 0, name.data.length);
		}
		else
		{
			// Without inline data a second string follows; if context.findName finds it, its
			// formula becomes the target, otherwise target stays unset.
			String text = BiffStrings.readString(data, position);
			Definition def = context.findName(text);

			if(def != null)
			{
				name.target = def.formula;
			}
		}

		// The cache key is a NUL character, then 's', then the key text. readFlags stores under
		// the same scheme, so both record kinds share styleCache.
		context.styleCache.put(Character.toString('\0') + 's' + name.key, name);
	}

	private void readBitmapLink(ShapeObject shape)
	{
		ChartLink link = new ChartLink(owner, shape);
		data = stream.readBytes();
		// Bytes 0 and 1 are stored as A and B, and byte 2 equal to 1 sets C.
		link.setA(data[0]);
		link.setB(data[1]);
		link.setC(data[2] == 1);
		TextRun run;

		while (true)
		{
			tag = stream.readTag();
			
			if (tag == 468)
			{
				stream.skip(1);
				break;
			}
			
			// Each tag-564 record sets the link value from offset 0. With several, the last one
			// read is kept.
			if (tag == 564)
			{
				data = stream.readBytes();
				boolean[] isBad = new boolean[]{false};
				link.setValue(VersionReader.readValue(data, 0, isBad));
			}
			else if (tag == 471)
			{
				run = readPart(shape);
				
				// The first run goes to first and every later run to second, so with three runs
				// the third replaces the second. The link is added to the shape only after end tag
				// 468.
				if (link.first == null)
				{
					link.first = run;
				}
				else
				{
					link.second = run;
				}
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}

		shape.addLink(link);
	}

	private void readFlags()
	{
		RelationBase info = new RelationshipInfo(false);
		data = stream.readBytes();
		// Key from the int at 0, then two strings on one cursor: the first is resolved through
		// context.findLink to set target, the second is kept as text.
		info.key = KeyUtil.fromCode(ByteConverter.readInt(data, 0));
		int[] position = {4};
		String key = BiffStrings.readString(data, position);
		info.target = context.findLink(key);
		info.text = BiffStrings.readString(data, position);
		context.styleCache.put(Character.toString('\0') + 's' + info.key, info);
	}

	private void readGroupShape(ShapeObject shape)
	{
		// Reuses the link the shape already holds instead of making a new one. Bytes 4 to 6 set A,
		// B and C, and bytes 7 and 8 are decoded into D and E.
		ChartLink link = shape.getLink();
		data = stream.readBytes();
		link.setA(data[4]);
		link.setB(data[5]);
		link.setC(data[6] == 1);
		link.setD(Decoder.decodeAlign(data[7] & 255));
		link.setE(Decoder.decodeWrap(data[8] & 255));
		int flags = data[9] & 255;

		if ((flags & 1) != 0)
		{
			link.getStyle().setValue(1);
		}
		else
		{
			link.getStyle().setValue(0);
		}

		if ((flags & 2) != 0)
		{
			link.setF(1);
		}
		else
		{
			link.setF(0);
		}

		// Bits 2 and 3 only ever set the top or bottom kind to 0; when clear, those kinds keep
		// their existing values.
		if ((flags & 4) != 0)
		{
			link.getOptions().setTopKind(0);
		}

		if ((flags & 8) != 0)
		{
			link.getOptions().setBottomKind(0);
		}

		// Builds the ordered list of slots that tag-1055 records fill: the style rule if the style
		// kind is 1, top if its kind is 0, bottom if its kind is 0, the item if count is not 2.
		// Example: style kind 1 and top kind 0 give two slots, so the first 1055 sets the rule's
		// parent and the second sets top's parent.
		int index = 0;
		ArrayList<Value> values = new ArrayList<Value>();

		if (link.getStyle().getKind() == 1)
		{
			ListUtil.add(values, link.getStyle().getRule());
		}

		if (link.getOptions().getTopKind() == 0)
		{
			ListUtil.add(values, link.getOptions().getTop());
		}

		if (link.getOptions().getBottomKind() == 0)
		{
			ListUtil.add(values, link.getOptions().getBottom());
		}

		if (link.getCount() != 2)
		{
			ListUtil.add(values, link.getItem());
		}

		TextRun run;

		while (true)
		{
			tag = stream.readTag();
			
			if (tag == 1156)
			{
				break;
			}
			
			if (tag == 1055)
			{
				data = stream.readBytes();
				boolean[] isBad = new boolean[]{false};
				Value value = VersionReader.readValue(data, 4, isBad);

				// Records beyond the number of slots are still read and counted but change
				// nothing.
				if (index < values.size())
				{
					values.get(index).setParent(value);
				}

				++index;
			}
			else if (tag == 1050)
			{
				run = readPartShort(shape);
				
				// Short-form runs fill first, then second; a later run replaces second. Tag 1156
				// ends the loop, and the byte after it is skipped before the link is added to the
				// shape.
				if (link.first == null)
				{
					link.first = run;
				}
				else
				{
					link.second = run;
				}
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}

		stream.skip(1);
		shape.addLink(link);
	}

	private void readTaggedGroup(ShapeObject shape)
	{
		SeriesLink link = new SeriesLink(owner, shape);
		SeriesCollection runs = new SeriesCollection(shape);
		// Values (tag 564, decoded at offset 0) and runs (tag 471) are collected separately until
		// tag 470, then paired by position once the block is complete.
		ArrayList<Value> list = new ArrayList<Value>(3);
		data = stream.readBytes();
		TextRun run;

		while (true)
		{
			tag = stream.readTag();
			
			if (tag == 470)
			{
				break;
			}
				
			if (tag == 564)
			{
				data = stream.readBytes();
				boolean[] isBad = new boolean[]{false};
				Value value = VersionReader.readValue(data, 0, isBad);
				ListUtil.add(list, value);
			}
			else if (tag == 471)
			{
				run = readPart(shape);
				runs.add(run);
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}

		stream.skip(1);

		// With two runs, the first two values go to startValue and second. With three runs, three
		// values go to first, middle and second. Any other run count attaches no runs or values,
		// but the link is still added. list must hold at least as many values as runs, since get
		// is called without a size check.
		if (runs.getCount() == 2)
		{
			link.firstRun = runs.get(0);
			link.lastRun = runs.get(1);
			link.startValue = list.get(0);
			link.setSecond(list.get(1));
		}
		else if (runs.getCount() == 3)
		{
			link.firstRun = runs.get(0);
			link.middleRun = runs.get(1);
			link.lastRun = runs.get(2);
			link.setFirst(list.get(0));
			link.setMiddle(list.get(1));
			link.setSecond(list.get(2));
		}

		shape.addLink(link);
	}

	private void readObjectRecords()
	{
		// Each outer pass starts one object group section: it skips one byte and resets shape and
		// group to null. Tag 1047 restarts the outer pass, and tag 1136 ends the whole method.
		outer:
		while (true)
		{
			stream.skip(1);
			ShapeObject shape = null;
			ObjectGroup group = null;

			while (true)
			{
				tag = stream.readTag();

				if (tag == 507)
				{
					data = stream.readBytes();
					// Tags 507 and 1171 both set the current shape's color from offset 4 using the
					// target theme, so a shape record must come first in the section.
					shape.color = VersionReader.readColor(data, 4, target.getTheme()).value;
				}
				else if (tag == 1136)
				{
					stream.skip(1);
					return;
				}
				else if (tag == 1157)
				{
					readTaggedGroup2(shape);
				}
				else if (tag == 1171)
				{
					data = stream.readBytes();
					shape.color = VersionReader.readColor(data, 4, target.getTheme()).value;
				}
				else if (tag == 1051)
				{
					readGroupShape(shape);
				}
				else if (tag == 1052)
				{
					readPathSet(shape);
				}
				else if (tag == 1046)
				{
					// The group takes its entries from the BlockReader prefix and flagE from the
					// byte 4 past that prefix. It is not added to the target yet.
					data = stream.readBytes();
					group = new ObjectGroup(target.getGroups());
					BlockReader reader = new BlockReader();
					int pos = reader.readOffset(data, 0);
					group.flagE = data[pos + 4] == 1;
					group.entries = reader.getEntries();
				}
				else if (tag == 1047)
				{
					// A group is added to the target only if it holds at least one shape; an empty
					// one is dropped.
					if (group.getCount() > 0)
					{
						target.getGroups().addGroup(group);
					}

					continue outer;
				}
				else if (tag == 1048)
				{
					// Fields sit after a BlockReader prefix at pos. An identity block starts 46
					// bytes later, and its byte 16 says whether the 16 bytes before it form a
					// Guid.
					data = stream.readBytes();
					BlockReader reader = new BlockReader();
					int pos = reader.readOffset(data, 0);
					int offset = pos + 46;
					boolean flagD = data[offset + 16] == 1;
					boolean copied;

					if (flagD)
					{
						byte[] temp = new byte[16];
						System.arraycopy(data, offset, temp, 0, 16);
						Guid guid = new Guid(temp);
						int groupCount = target.getGroups().getCount();

						// With a Guid and existing groups, every shape of every group is searched
						// for an equal Guid. A match reuses that shape and clears copied, so it is
						// updated in place and not added again.
						if ((groupCount > 0) && flagD)
						{
							shape = null;
							copied = true;

							for (int k = 0; k < groupCount; ++k)
							{
								ObjectGroup existing = target.getGroups().get(k);

								for (int l = 0; l < existing.getCount(); ++l)
								{
									ShapeObject obj = existing.get(l);

									if (guid.equals(obj.getGuid()))
									{
										shape = obj;
										copied = false;
										break;
									}
								}

								if (shape != null)
								{
									break;
								}
							}
						}
						else
						{
							shape = null;
							copied = true;
						}
					}
					else
					{
						shape = null;
						copied = true;
					}

					// When no shape was matched, a new one is made in the current group and,
					// because copied is true, added to it at the end of the record.
					if (shape == null)
					{
						shape = new ShapeObject(group);
					}

					int type = data[pos] & 255;
					int template = ByteConverter.readInt(data, pos + 4);
					int slide = ByteConverter.readInt(data, pos + 8);
					short level = ByteConverter.readShort(data, pos + 12);

					// A level of -1 leaves the shape's level unchanged.
					if (level != -1)
					{
						shape.setLevel(level);
					}

					int rotation = ByteConverter.readInt(data, pos + 16);
					Decoder.applyFlags(data, type, template, rotation, shape);
					shape.setScale(Decoder.decodeRotation(rotation));

					// The sheet index is applied only when it falls inside the workbook's sheet
					// count; otherwise the sheet target is left as is.
					if ((slide >= 0) && (slide < owner.getWorkbook().getSheets().getCount()))
					{
						shape.getSheet().setTarget(owner.getWorkbook().getSheets().get(slide));
					}

					shape.setHidden((data[pos + 28] & 255 & 2) != 0);
					ByteConverter.readInt(data, pos + 30);
					ByteConverter.readInt(data, pos + 34);
					ByteConverter.readInt(data, pos + 38);

					// Block 0 becomes bytesA; every later block is written to bytesB, so with
					// several the last one is kept.
					if (reader.blocks != null)
					{
						for (int i1 = 0; i1 < reader.blocks.length; ++i1)
						{
							if (i1 == 0)
							{
								shape.setBytesA(reader.blocks[0]);
							}
							else
							{
								shape.setBytesB(reader.blocks[i1]);
							}
						}
					}

					// The name starts 20 bytes past the identity block, at pos+66, and is read
					// only when at least 4 bytes remain there.
					offset += 20;

					if (offset + 4 <= data.length)
					{
						shape.setName(BiffStrings.readBlob(data, offset, true));
					}

					if (copied)
					{
						group.add(shape);
					}
				}
				else if (tag == 1049)
				{
					// Tag 1049 closes the current shape, so later color or link records in this
					// section need a new shape record.
					stream.skip(1);
					shape = null;
				}
				else
				{
					length = stream.readSize();
					stream.skip(length);
				}
			}
		}
	}

	private void readTaggedGroup2(ShapeObject shape)
	{
		// Short-form counterpart of readTaggedGroup: values come from tag 1055 at offset 4, runs
		// from tag 1050 through readPartShort, and tag 1158 ends the block. Pairing by run count
		// is the same.
		SeriesLink link = new SeriesLink(owner, shape);
		SeriesCollection runs = new SeriesCollection(shape);
		ArrayList<Value> list = new ArrayList<Value>(3);
		data = stream.readBytes();

		while (true)
		{
			tag = stream.readTag();

			if (tag == 1158)
			{
				break;
			}

			if (tag == 1055)
			{
				data = stream.readBytes();
				boolean[] isBad = new boolean[]{false};
				Value value = VersionReader.readValue(data, 4, isBad);
				ListUtil.add(list, value);
			}
			else if (tag == 1050)
			{
				runs.add(readPartShort(shape));
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}

		stream.skip(1);

		if (runs.getCount() == 2)
		{
			link.firstRun = runs.get(0);
			link.lastRun = runs.get(1);
			link.startValue = list.get(0);
			link.setSecond(list.get(1));
		}
		else if (runs.getCount() == 3)
		{
			link.firstRun = runs.get(0);
			link.middleRun = runs.get(1);
			link.lastRun = runs.get(2);
			link.setFirst(list.get(0));
			link.setMiddle(list.get(1));
			link.setSecond(list.get(2));
		}

		shape.addLink(link);
	}

	private void readPlacements()
	{
		ObjectGroup group;
		ShapeObject shape;
		int x;

		data = stream.readBytes();
		// Works on the last group already in the target, so one must exist before this record is
		// read. Byte 4 equal to 1 sets flagE, and the value list starts at 8.
		x = target.getGroups().lastIndex();
		group = target.getGroups().get(x);
		group.flagE = data[4] == 1;
		shape = null;
		group.entries = BiffStrings.readValueList(data, 8);

		while (true)
		{
			tag = stream.readTag();
			
			if (tag == 463)
			{
				// Each tag-463 record adds a new shape to the group at once, before its fields are
				// read, so later tag-1146, 467, 469 and 465 records apply to it.
				data = stream.readBytes();
				shape = new ShapeObject(group);
				group.add(shape);
				x = data[0] & 255;
				int a = ByteConverter.readInt(data, 4);
				int z = ByteConverter.readInt(data, 16);
				Decoder.applyFlags(data, x, a, z, shape);
				shape.setScale(Decoder.decodeRotation(ByteConverter.readInt(data, 16)));
				// The sheet index comes from the int at 8. It is skipped when it is -1 or not
				// below the sheet count.
				x = ByteConverter.readInt(data, 8);
				
				if ((x != -1) && (x < owner.getWorkbook().getSheets().getCount()))
				{
					shape.getSheet().setTarget(owner.getWorkbook().getSheets().get(x));
				}

				shape.setHidden((data[28] & 255 & 2) != 0);
				shape.setLevel(ByteConverter.readShort(data, 12));
				// The ints at 30 and 34 say whether bytesA and bytesB are present. The name string
				// is at 42.
				a = ByteConverter.readInt(data, 30);
				z = ByteConverter.readInt(data, 34);
				ByteConverter.readInt(data, 38);
				shape.setName(BiffStrings.readUnicodeString(data, 42));

				// When a name was read, the byte blocks are not read for this shape.
				if (shape.getName() != null)
				{
					continue;
				}

				// bytesA starts at 46 and bytesB directly after it. Each block's size is its
				// leading int plus 8. Example: an int of 12 at 46 gives a 20-byte bytesA, so
				// bytesB is read from 66.
				x = 46;

				if (a != 0)
				{
					shape.setBytesA(new byte[ByteConverter.readInt(data, 46) + 8]);
					System.arraycopy(data, 46, shape.getBytesA(), 0, shape.getBytesA().length);
					x += shape.getBytesA().length;
				}

				if (z != 0)
				{
					shape.setBytesB(new byte[ByteConverter.readInt(data, x) + 8]);
					System.arraycopy(data, x, shape.getBytesB(), 0, shape.getBytesB().length);
				}
			}
			else if (tag == 1146)
			{
				// The shape's Guid is the 16 bytes at offsets 4 to 19. readObjectRecords later
				// matches shapes by this Guid.
				data = stream.readBytes();
				byte[] temp = new byte[16];
				System.arraycopy(data, 4, temp, 0, 16);
				shape.setGuid(new Guid(temp));
			}
			else if (tag == 467)
			{
				readBitmapLink(shape);
			}
			else if (tag == 469)
			{
				readTaggedGroup(shape);
			}
			else if (tag == 465)
			{
				readShapeRecord(shape);
			}
			else if (tag == 462)
			{
				// Tag 462 ends the section; its trailing byte is skipped.
				stream.skip(1);
				break;
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}
	}

	private void readCharacter()
	{
		int x;
		Entry range;
		data = stream.readBytes();
		StyleTable table = target.getStyles();

		while (true)
		{
			tag = stream.readTag();
			
			if (tag == 64)
			{
				// Each tag-64 record adds one StyleRecord to the target's table. Its three style
				// bytes at 0 to 2 are decoded with the same rules as applyStyle, written out
				// inline.
				data = stream.readBytes();
				StyleRecord cell = new StyleRecord(table);
				table.add(cell);

				switch (((data[0] & 255) & 15))
				{
					case 0:
						cell.setHAlign(0);
						break;

					case 1:
						cell.setHAlign(1);
						break;

					case 2:
						cell.setHAlign(2);
						break;

					case 3:
						cell.setHAlign(3);
						break;

					case 4:
						cell.setHAlign(4);
						break;

					case 5:
						cell.setHAlign(5);
						break;

					case 6:
						cell.setHAlign(6);
						break;

					case 7:
						cell.setHAlign(7);
						break;
				}

				switch (((data[0] & 255) & 112))
				{
					case 0:
						cell.setVAlign(1);
						break;

					case 16:
						cell.setVAlign(2);
						break;

					case 32:
						cell.setVAlign(0);
						break;
				}

				cell.setWrapText(((data[1] & 255) & 1) != 0);
				cell.setLocked(!(((data[1] & 255) & 2) != 0));

				switch ((((data[2] & 255) & 3) << 6) + (((data[1] & 255) & 252) >> 2))
				{
					case 0:
					case 3:
						cell.setPattern(0);
						break;

					case 1:
						cell.setPattern(1);
						break;

					case 2:
						cell.setPattern(2);
						break;

					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						break;

					default:
						cell.setPattern(0);
						break;
				}

				cell.setHidden(((data[2] & 255) & 4) != 0);
				cell.setShrinkToFit(((data[2] & 255) & 8) != 0);

				switch ((data[2] & 255) & 240)
				{
					case 0:
						cell.setBorderStyle(0);
						break;

					case 16:
						cell.setBorderStyle(7);
						break;

					case 32:
						cell.setBorderStyle(1);
						break;

					case 48:
						cell.setBorderStyle(8);
						break;

					case 64:
						cell.setBorderStyle(2);
						break;

					case 80:
						cell.setBorderStyle(4);
						break;

					case 96:
						cell.setBorderStyle(3);
						break;

					case 112:
						cell.setBorderStyle(5);
						break;
				}

				// Range count at 4, then 16-byte ranges from 8 as firstRow, lastRow, firstColumn,
				// lastColumn. Four strings follow on one cursor.
				x = ByteConverter.readInt(data, 4);
				int offset = 8;

				for (int i = 0; i < x; ++i)
				{
					range = new Entry();
					range.firstRow = ByteConverter.readInt(data, offset);
					range.lastRow = ByteConverter.readInt(data, offset + 4);
					range.firstColumn = ByteConverter.readInt(data, offset + 8);
					range.lastColumn = ByteConverter.readInt(data, offset + 12);
					ListUtil.add(cell.ranges, range);
					offset += 16;
				}

				int[] position = new int[]{offset};
				cell.setFormat(BiffStrings.readString(data, position));
				cell.setTitle(BiffStrings.readString(data, position));
				cell.setComment(BiffStrings.readString(data, position));
				cell.setAuthor(BiffStrings.readString(data, position));
				// Two optional blocks follow, each starting with an int length. When the length is
				// positive, length+8 bytes are copied from the length field on, so a length of 10
				// copies 18 bytes. Only the prefix moves the cursor, since the suffix is the last
				// field read.
				x = ByteConverter.readInt(data, position[0]);

				if (x > 0)
				{
					x += 4 + 4;
					cell.prefix = new byte[x];
					System.arraycopy(data, position[0], cell.prefix, 0, cell.prefix.length);
					position[0] += cell.prefix.length;
				}

				x = ByteConverter.readInt(data, position[0]);

				if (x > 0)
				{
					x += 4 + 4;
					cell.suffix = new byte[x];
					System.arraycopy(data, position[0], cell.suffix, 0, cell.suffix.length);
				}
			}
			else if (tag == 574)
			{
				// Tag 574 ends the style block; its trailing byte is skipped.
				stream.skip(1);
				break;
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}
	}

	private void readGlyphs()
	{
		int count, pos;
		int x, y1, y2, y3;
		boolean flagA;
		Entry range;
		StyleRecord style;
		
		data = stream.readBytes();
		StyleTable table = target.getStyles();

		while (true)
		{
			tag = stream.readTag();
			
			if (tag == 1053)
			{
				// Each tag-1053 record adds one StyleRecord. Byte 0 bit 2 says whether prefix and
				// suffix payloads are present. Range count at 12, and 16-byte ranges from 16.
				data = stream.readBytes();
				style = new StyleRecord(table);
				table.add(style);
				x = data[0] & 255;
				flagA = (x & 4) != 0;
				ByteConverter.readInt(data, 4);
				count = ByteConverter.readInt(data, 12);
				pos = 16;

				if (count > 0)
				{
					for (int i = 0; i < count; ++i)
					{
						range = new Entry();
						range.firstRow = ByteConverter.readInt(data, pos);
						range.lastRow = ByteConverter.readInt(data, pos + 4);
						range.firstColumn = ByteConverter.readInt(data, pos + 8);
						range.lastColumn = ByteConverter.readInt(data, pos + 12);
						ListUtil.add(style.ranges, range);
						pos += 16;
					}
				}

				if (flagA)
				{
					// After the ranges, 8 bytes are passed over, then two lengths are read. Each
					// payload is rebuilt as its length written at 0 by NumberEncoder, followed by
					// the bytes from 4, in an array of length+8.
					pos += 8;
					y1 = ByteConverter.readInt(data, pos);
					pos += 4;
					y2 = ByteConverter.readInt(data, pos);
					pos += 4;
					style.prefix = new byte[y1 + 8];
					NumberEncoder.writeInt(style.prefix, 0, y1);
					System.arraycopy(data, pos, style.prefix, 4, y1);
					pos += y1;
					style.suffix = new byte[y2 + 8];
					NumberEncoder.writeInt(style.suffix, 0, y2);
					System.arraycopy(data, pos, style.suffix, 4, y2);
					pos += y2;
					y3 = 1048575;
					
					for(int i = style.ranges.size() - 1; i >= 0; --i)
					{
						range = (Entry) style.ranges.get(i);
						
						if (range.firstRow < y3)
						{
							y3 = range.firstRow;
						}
					}
				}

				// The style bytes follow everything read before them. Example: one range, flag
				// set, lengths 3 and 5: ranges end at 32, the lengths sit at 40 and 44, the
				// payloads fill 48 to 55, so applyStyle reads from 56.
				applyStyle(pos, style);
			}
			else if (tag == 1154)
			{
				stream.skip(1);
				break;
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}
	}

	private void readText()
	{
		data = stream.readBytes();
		// A 16-byte range at 0, then four strings on one cursor; the fourth is read only to
		// advance past it.
		Entry range = BiffStrings.readRange(data, 0);
		int[] position = new int[]{16};
		String name = BiffStrings.readString(data, position);
		String formula = BiffStrings.readString(data, position);
		String text = BiffStrings.readString(data, position);
		BiffStrings.readString(data, position);

		// An empty or missing formula falls back to the formula of the definition that nameIndex
		// holds for name.
		if (name != null)
		{
			HashMap names = context.nameIndex;

			if ((names != null) && (names.containsKey(name)))
			{
				Definition def = (Definition) names.get(name);

				if ((formula == null) || ("".equals(formula)))
				{
					formula = def.formula;
				}
			}
		}

		RangeFormatList ranges = target.getRanges();
		// Row and column counts are inclusive: firstRow 2 and lastRow 4 give a height of 3. The
		// text is set only when non-empty.
		int index = ranges.addRange(range.firstRow, range.firstColumn, range.lastRow - range.firstRow + 1, range.lastColumn - range.firstColumn + 1, formula);
		RangeFormat r = target.getRanges().get(index);

		if ((text != null) && (text.length() != 0))
		{
			r.setText(text);
		}
	}

	private void readActions()
	{
		int index = 0;
		int x;
		Cell cell = null;
		Annotation anno;
		Entry range;
		byte[] bytes;

		// Row and cell records run until tag 146. index holds the row of the last tag-0 record and
		// feeds every full cell record; cell holds the last cell and feeds chained records and
		// payloads.
		stream.skip(1);

		while (true)
		{
			tag = stream.readTag();

			if (tag == 146)
			{
				stream.skip(1);
				return;
			}
			
			switch(tag)
			{
				// Tags 1 to 11 are full cell records, with column and style in 8 bytes and the
				// value from offset 8. Tags 12 to 18 are chained cells one column to the right,
				// with the value from offset 4. Property codes: 6 int, 3 byte, 2 boolean, 1
				// double.
				case 0:
					index = readId();
					continue;

				case 1:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					continue;

				case 2:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					cell.setProperty(6, Integer.valueOf(ByteConverter.readInt(data, 8)));
					continue;

				case 3:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					cell.setProperty(3, Byte.valueOf(data[8]));
					continue;

				case 4:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					// Booleans are stored as the DefaultColors TRUE or FALSE objects, not as
					// Boolean values.
					cell.setProperty(2, data[8] != 0 ? DefaultColors.TRUE : DefaultColors.FALSE);
					continue;

				case 5:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					cell.setProperty(1, Double.valueOf(ByteConverter.readDouble(data, 8)));
					continue;

				case 6:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					cell.setText(BiffStrings.readUnicodeString(data, 8));
					continue;

				case 7:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					x = ByteConverter.readInt(data, 8);
	
					// An index inside the registry takes that annotation, increases its refCount
					// and breaks out of the switch to attach it below. An index outside it
					// continues without attaching any annotation.
					if (x < registry.size())
					{
						anno = registry.get(x);
						anno.refCount++;
						break;
					}

					continue;

				case 8:
				{
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					// After the string at 8, the bytes start 2 past the cursor. The count matches
					// the rest of the record when the string takes a 4-byte prefix plus two bytes
					// per character: the string "ab" starts the bytes at 18, with length
					// data.length-18.
					int[] position = new int[]{8};
					String keys = BiffStrings.readString(data, position);
					int offset = position[0] + 2;
					bytes = new byte[(data.length - 10) - 4 - (keys.length() * 2)];
					System.arraycopy(data, offset, bytes, 0, bytes.length);
					cell.setBytes(bytes);
					cell.setProperty(4, keys);
					continue;
				}

				case 9:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					// The bytes start after the double, at 18, for this tag; tags 10 and 11 start
					// at 11, after their one-byte value.
					bytes = new byte[data.length - 18];
					System.arraycopy(data, 18, bytes, 0, data.length - 18);
					cell.setBytes(bytes);
					cell.setProperty(1, Double.valueOf(ByteConverter.readDouble(data, 8)));
					continue;

				case 10:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					bytes = new byte[data.length - 11];
					System.arraycopy(data, 11, bytes, 0, data.length - 11);
					cell.setBytes(bytes);
					cell.setProperty(2, data[8] == 1 ? DefaultColors.TRUE : DefaultColors.FALSE);
					continue;

				case 11:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					bytes = new byte[data.length - 11];
					System.arraycopy(data, 11, bytes, 0, data.length - 11);
					cell.setBytes(bytes);
					cell.setProperty(3, Byte.valueOf(data[8]));
					continue;

				case 12:
					data = stream.readBytes();
					cell = readChainedRecord(data, 0, cell);
					continue;

				case 13:
					data = stream.readBytes();
					cell = readChainedRecord(data, 0, cell);
					x = ByteConverter.readInt(data, 4);
					cell.setProperty(6, Integer.valueOf(x));
					continue;

				case 14:
					data = stream.readBytes();
					cell = readChainedRecord(data, 0, cell);
					cell.setProperty(3, Byte.valueOf(data[4]));
					continue;

				case 15:
					data = stream.readBytes();
					cell = readChainedRecord(data, 0, cell);
					cell.setProperty(2, data[4] != 0 ? DefaultColors.TRUE : DefaultColors.FALSE);
					continue;

				case 16:
					data = stream.readBytes();
					cell = readChainedRecord(data, 0, cell);
					cell.setProperty(1, Double.valueOf(ByteConverter.readDouble(data, 4)));
					continue;

				case 17:
					data = stream.readBytes();
					cell = readChainedRecord(data, 0, cell);
					cell.setText(BiffStrings.readUnicodeString(data, 4));
					continue;

				case 18:
					data = stream.readBytes();
					cell = readChainedRecord(data, 0, cell);
					x = ByteConverter.readInt(data, 4);
	
					if (x < registry.size())
					{
						anno = registry.get(x);
						anno.refCount++;
						break;
					}

					continue;

				case 62:
					data = stream.readBytes();
					cell = readRecord(data, 0, index);
					// An annotation read from offset 8 is matched against the registry. An equal
					// one gets its refCount increased and is used instead, so equal annotations
					// are shared; otherwise the new one is added.
					anno = AnnotationReader.read(data, 8, context.defaults);
					Annotation anno2 = registry.find(anno);

					if (anno2 != null)
					{
						anno2.refCount++;
						anno = anno2;
					}
					else
					{
						registry.add(anno);
					}

					break;

				case 426:
					data = stream.readBytes();
					range = BiffStrings.readRange(data, 0);
					// Both payload tags attach to the last cell read. Tag 426 skips 17 bytes (the
					// 16-byte range plus one) and also sets the cell's flag; tag 427 skips 16.
					bytes = new byte[data.length - 17];
					System.arraycopy(data, 17, bytes, 0, bytes.length);
					cell.add(new Payload(range, bytes));
					cell.getFlags().setFlag(true);
					continue;

				case 427:
					data = stream.readBytes();
					range = BiffStrings.readRange(data, 0);
					bytes = new byte[data.length - 16];
					System.arraycopy(data, 16, bytes, 0, bytes.length);
					cell.add(new Payload(range, bytes));
					continue;

				default:
					length = stream.readSize();
					stream.skip(length);
					continue;
			}

			// Reached only by the cases that break out of the switch (7, 18 and 62); every other
			// case continues the loop first.
			cell.setProperty(4, anno, false);
		}
	}

	private int readId()
	{
		data = stream.readBytes();
		// Row id at 0, level as an unsigned short at 8. Byte 11 holds the style in bits 0 to 2,
		// bold in bit 3, collapsed in bit 4, hidden in bit 5 and selected in bit 6.
		int id = ByteConverter.readInt(data, 0);
		Row row = factory.getCellFactory().createRow(id, false, false, false);
		row.setLevel(ByteConverter.readUnsignedShort(data, 8));
		row.setStyle((byte)(data[11] & 255 & 7));
		row.setBold((data[11] & 255 & 8) != 0);
		row.setCollapsed((data[11] & 255 & 16) != 0);

		if (((data[11] & 255 & 32) >> 5) == 1)
		{
			row.setHidden(true);
		}
		else
		{
			row.setHidden(false);
		}

		row.setSelected((data[11] & 255 & 64) != 0);

		// Height is read only after hidden is set, and only when the row is then visible; hidden
		// rows keep their existing height.
		if (row.isVisible())
		{
			row.setHeight(settings.mapIndex(ByteConverter.readInt(data, 4)));
		}

		return id;
	}

	private void readCharacterRange()
	{
		data = stream.readBytes();
		int firstColumn = ByteConverter.readInt(data, 0);
		int lastColumn = ByteConverter.readInt(data, 4);
		int width = ByteConverter.readInt(data, 8);
		int s = ByteConverter.readInt(data, 12);
		// A negative mapped style falls back to 15.
		int style = settings.mapIndex(s);

		if (style < 0)
		{
			style = 15;
		}

		boolean flagA = ((data[16] & 255 & 1) != 0);
		boolean outline = (((data[17] & 255) & 16) != 0);
		int level = (data[17] & 255) & 7;
		ColumnMap columns = target.getLayout().getColumns();

		for (int i = firstColumn; i <= lastColumn; ++i)
		{
			Column column;
			
			// When lastColumn is 16383 or more, a single new column with index firstColumn is
			// added and the loop stops after it; otherwise each column in range is looked up with
			// findColumn.
			if (lastColumn >= 16383)
			{
				column = columns.add();
				column.setIndex(i);
			}
			else
			{
				column = columns.findColumn(i);
			}
			
			column.setStyle(style);
			// Widths below base+256 become width/(base+256); larger ones become (width-base)/256.
			// With base 5, 130 gives about 0.498 and 517 gives 2.0.
			int base = WidthHelper.widthOf(owner.getWorkbook());
			int limit = base + 256;
			
			if (width < limit)
			{
				column.setWidth((double)width / limit);
			}
			else
			{
				column.setWidth((width - base) / 256.0);
			}
			
			// The hidden flag is only ever set here, never cleared.
			if (flagA)
			{
				column.setHidden(true);
			}
			
			column.setLevel((byte)level);
			column.setCollapsed(outline);
			
			if (lastColumn >= 16383)
			{
				break;
			}
		}
	}

	private void readSettings()
	{
		data = stream.readBytes();
		// Byte 0 bits 6 and 7 set flagA and flagB; byte 1 bit 0 sets compact and bit 2 sets
		// optionG.
		target.getSettings().flagA = (data[0] & 255 & 64) != 0;
		target.getSettings().flagB = (data[0] & 255 & 128) != 0;
		compact = (data[1] & 255 & 1) != 0;
		target.setOptionG((data[1] & 255 & 4) != 0);
		// Uses the static readValue below, which takes 8 bytes from offset 3, so the next int sits
		// at 11.
		Value value = readValue(data, 3, new boolean[]{false});
		target.rootValue = value;
		// Width at 11 and height at 15 are kept only when not -1; the label string starts at 19.
		int x = ByteConverter.readInt(data, 11);
	
		if (x != -1)
		{
			target.rootWidth = x;
		}
	
		x = ByteConverter.readInt(data, 15);
	
		if (x != -1)
		{
			target.rootHeight = x;
		}
	
		target.label = BiffStrings.readUnicodeString(data, 19);
	}

	private void readRoot()
	{
		// The byte before the children is skipped, and a fresh HeaderFooterList is attached to
		// target before any child is read.
		stream.skip(1);
		HeaderFooterList record = new HeaderFooterList(target);
		target.addHeaderFooter(record);

		while (true)
		{
			tag = stream.readTag();
			
			// Tag 151 fills the pane state with readMetrics, and tag 152 fills the footer with
			// readHeader.
			if (tag == 151)
			{
				readMetrics(target.getPaneState());
			}
			else if (tag == 152)
			{
				readHeader(target.getFooter());
			}
			else if (tag == 137)
			{
				// Byte 0 bits 1 to 6 set options A to F, and byte 1 bit 0 sets option G. Mode
				// changes only for 1 or 2 in byte 2. Unlike readSettings, width and height are
				// stored even when -1.
				data = stream.readBytes();
				target.setOptionA((data[0] & 255 & 2) != 0);
				target.setOptionB((data[0] & 255 & 4) != 0);
				target.setOptionC((data[0] & 255 & 8) != 0);
				target.setOptionD((data[0] & 255 & 16) != 0);
				target.setOptionE((data[0] & 255 & 32) != 0);
				target.setOptionF((data[0] & 255 & 64) != 0);
				target.setOptionG((data[1] & 255 & 1) != 0);

				switch (data[2])
				{
					case 1:
						target.setMode(1);
						break;

					case 2:
						target.setMode(2);
						break;
				}

				target.rootWidth = ByteConverter.readInt(data, 6);
				target.rootHeight = ByteConverter.readInt(data, 10);
				target.setScale(ByteConverter.readInt(data, 14));
				target.setZoom(ByteConverter.readShort(data, 18));
			}
			else if (tag == 134)
			{
				// Tag 134 breaks out; the one byte after it is skipped below.
				break;
			}
			else
			{
				length = stream.readSize();
				stream.skip(length);
			}
		}

		stream.skip(1);
	}

	private void readScale()
	{
		int x;
		double scaleX = 0.0;
		data = stream.readBytes();
		// An int of -1 at 0 means the width is derived from the unsigned short y at 4 and the
		// workbook's maximum digit width.
		x = ByteConverter.readInt(data, 0);

		if (x == -1)
		{
			int y = ByteConverter.readUnsignedShort(data, 4) & 0xffff;
			// Integer division rounds down before 1 is added. Example with digit width 7, base 5
			// and y 8: (56+5)/8 is 7, plus 1 is 8; 8*8-5 is 59; 59/7 is about 8.43.
			int b1 = (owner.getWorkbook().getMaxDigitWidth() * y + WidthHelper.base) / y + 1;
			scaleX = b1 * y - WidthHelper.base;
			scaleX /= (double)owner.getWorkbook().getMaxDigitWidth();
		}
		else
		{
			double value;

			// Same conversion as readCharacterRange. A negative result leaves scaleX at 0.
			if (x < WidthHelper.widthOf(owner.getWorkbook()) + 256)
			{
				value = x / (double)(WidthHelper.widthOf(owner.getWorkbook()) + 256);
			}
			else
			{
				value = (x - WidthHelper.widthOf(owner.getWorkbook())) / 256.0;
			}

			if (!(value < 0.0))
			{
				scaleX = value;
			}
		}

		target.getLayout().getColumns().setDefault(scaleX);
		// The default row height is forced to 0 when byte 8 bit 1 is set. Bytes 10 and 11 are
		// stored as layout flags.
		int scaleY = ByteConverter.readUnsignedShort(data, 6) & 0xffff;
		
		if (((data[8] & 255 & 2) != 0))
		{
			scaleY = 0;
		}
		
		target.getLayout().setRowHeight(scaleY);
		target.getLayout().setFlagX(data[10]);
		target.getLayout().setFlagY(data[11]);
	}
	
	static Value readValue(byte[] data, int offset, boolean[] isBad)
	{
		Value value;
		int a;
		// The top seven bits of the first byte choose the kind: 0 empty, 1 small index, 2 24-bit
		// number, 3 byte plus fraction. Any other kind sets isBad and empties the value. At most
		// offset+6 is read, within the 8-byte slot callers step over.
		isBad[0] = false;
		value = new Value(false);
		a = (data[offset] & 255) >> 1;
		
		switch (a)
		{
			case 0:
				value.setEmpty(true);
				break;

			case 1:
				offset++;
				a = data[offset] & 255;

				// Index bytes of 64 or more give an empty value, not an error.
				if (a < 64)
				{
					value.setInt(3, a);
				}
				else
				{
					value.setEmpty(true);
				}

				break;

			// Bytes offset+4 to +6 form a big-endian 24-bit number: 1, 2, 3 gives 65536+512+3 =
			// 66051, stored under code 2.
			case 2:
				offset += 4;
				a = ((data[offset] & 255) << 16) + ((data[offset + 1] & 255) << 8) + (data[offset + 2] & 255);
				value.setInt(2, a);
				break;

			// The byte at offset+1 goes under code 4, and the signed short at offset+2 is divided
			// by 32767, so 16384 gives about 0.50002.
			case 3:
				a = data[offset + 1] & 255;
				value.setInt(4, a);
				double b = ByteConverter.readShort(data, offset + 2);
				b /= 32767.0;
				value.setDouble(b);
				break;

			default:
				isBad[0] = true;
				value.setEmpty(true);
				break;
		}

		return value;
	}

	void readSheet()
	{
		int x;
		
		data = stream.readBytes();
		SheetState state = target.getSheetState();
		// Shorts at 0 and 2, then a value list from 4.
		state.first = ByteConverter.readShort(data, 0);
		state.last = ByteConverter.readShort(data, 2);
		state.ranges = BiffStrings.readValueList(data, 4);

		// Each outer pass is one item group; tag 503 closes it and resets item, and tag 501 ends
		// the block.
		outer:
		while (true)
		{
			SheetItem item = null;

			while(true)
			{
				tag = stream.readTag();
				
				if(tag == 502)
				{
					data = stream.readBytes();
					item = new SheetItem();
					state.add(item);
					item.enabled = (data[2] == 1);
					item.visible = (data[6] == 1);
					item.title = BiffStrings.readUnicodeString(data, 10);
					// Strings follow each other, each taking 4 plus 2 per character; a null counts
					// as 4. A title "ab" puts text at 10+4+4=18.
					x = 10 + (((item.title == null) ? 0 : item.title.length() * 2) + 4);
					item.text = BiffStrings.readUnicodeString(data, x);
					x += ((item.getText() == null) ? 0 : item.getText().length() * 2) + 4;
					item.comment = BiffStrings.readUnicodeString(data, x);
				}
				else if(tag == 504)
				{
					// A link is added to the current item, so a tag-502 record must come first in
					// the same group.
					data = stream.readBytes();
					SheetLink link = new SheetLink();
					item.getLinks().add(link);
					link.start = ByteConverter.readInt(data, 0);
					link.end = ByteConverter.readInt(data, 4);
					link.kind = ByteConverter.readShort(data, 16);
					link.label = BiffStrings.readUnicodeString(data, 18);
				}
				else if(tag == 501)
				{
					stream.skip(1);
					return;
				}
				else if(tag == 503)
				{
					stream.skip(1);
					continue outer;
				}
				else
				{
					length = stream.readSize();
					stream.skip(length);
				}
			}
		}
	}

	void readFlagsInto(PageSetup info)
	{
		data = stream.readBytes();
		info.setLocked((data[0] & 255 & 1) != 0);
		info.setVisible((data[0] & 255 & 2) != 0);
		info.setPrintable((data[0] & 255 & 4) != 0);
		// Editable only when bits 3 and 4 are both set (mask 24 equals 24).
		info.setEditable((data[0] & 255 & 24) == 24);
	}

	void readDetails(PageSetup props, SheetView info)
	{
		int ret = 0;
		data = stream.readBytes();
		
		// With byte 32 bit 2 clear, X, Y and Z are read, plus either min/max sizes (compact) or a
		// height clamped to 10..400, so 5 becomes 10 and 500 becomes 400.
		if ((data[32] & 255 & 4) == 0)
		{
			props.setX(ByteConverter.readInt(data, 0));
			
			if (compact)
			{
				props.setMinSize(ByteConverter.readInt(data, 24));
				props.setMaxSize(ByteConverter.readInt(data, 28));
			}
			else
			{
				int x = ByteConverter.readInt(data, 4);

				if (x < 10)
				{
					x = 10;
				}
	
				if (x > 400)
				{
					x = 400;
				}
	
				props.setHeight(x);
			}
			
			props.setY(ByteConverter.readInt(data, 8));
			props.setZ(ByteConverter.readInt(data, 12));
			
			// flagQ is written only when bit 6 is clear: 0 if bit 1 is set, otherwise 1.
			if ((data[32] & 255 & 64) == 0)
			{
				props.setFlagQ(((data[32] & 255 & 2) != 0) ? 0 : 1);
			}
		}
		
		// A stored first page number turns automatic numbering off.
		if ((data[32] & 255 & 128) != 0)
		{
			props.setFirstPageNumber(ByteConverter.readInt(data, 20));
			props.setAutoPageNumbers(false);
		}
		
		props.setFlagS(((data[32] & 255 & 1) != 0) ? 1 : 0);
		props.setFlagJ((data[32] & 255 & 8) != 0);
		props.setFlagR((data[32] & 255 & 16) != 0);
		
		if ((data[32] & 255 & 32) != 0)
		{
			props.setFlagV(0);
		}
		
		// When byte 32 bit 5 and byte 33 bit 0 are both set, this later write wins and flagV ends
		// as 2.
		if ((data[33] & 255 & 1) != 0)
		{
			props.setFlagV(2);
		}
		
		// Bits 1 and 2 of byte 33 map 0 to 2, 1 to 0, 2 to 1, 3 to 3.
		ret = ((data[33] & 255 & 6) >> 1);
		
		switch (ret)
		{
			case 0:
				props.setFlagX(2);
				break;
				
			case 1:
				props.setFlagX(0);
				break;
				
			case 2:
				props.setFlagX(1);
				break;
				
			case 3:
				props.setFlagX(3);
				break;
		}
		
		int[] position = new int[]{34};
		String name = BiffStrings.readString(data, position);
		
		// A null view means the document-level record, so the name becomes context.defaultName.
		if (info == null)
		{
			context.defaultName = name;
		}
		else
		{
			info.name = name;
		}
	}

	void parse(BookState state, Reader reader)
	{
		// The version reader, when present, is pointed at the same reader so its reads stay in
		// step with this stream.
		VersionReader versionReader = source.versionReader;

		if(versionReader != null)
		{
			versionReader.reader = reader;
		}

		// These assignments must come before the loop, since every helper reads target, factory,
		// context or stream.
		context = state;
		target = state.document;
		factory = target.getLayout();
		stream = reader;

		while (true)
		{
			tag = stream.readTag();
			
			switch (tag)
			{
				case 60:
					readCharacterRange();
					break;
					
				case 130:
					// Tag 130 ends the sheet; its trailing byte is skipped.
					stream.skip(1);
					return;
					
				case 133:
					readRoot();
					break;
					
				case 145:
					readActions();
					break;
					
				case 147:
					readSettings();
					break;
					
				case 161:
					readGlyphs2();
					break;
					
				case 177:
					readPathLayer2();
					break;
					
				case 392:
					readSegments(target.getSegments());
					break;
					
				case 394:
					readClipRanges(target.getBreaks());
					break;
					
				case 422:
					readEntries2();
					break;
					
				case 461:
					readPlacements();
					break;
					
				case 476:
					readBounds(target.getPageSetup());
					break;
					
				case 477:
					readFlagsInto(target.getPageSetup());
					break;
					
				case 478:
					readDetails(target.getPageSetup(), null);
					break;
					
				case 479:
					readStringTable(target.getPageSetup());
					break;
					
				case 485:
					readScale();
					break;
					
				case 494:
					readText();
					break;
					
				case 500:
					readSheet();
					break;
					
				case 535:
					readCharacterRange2();
					break;
					
				case 536:
					readTableRange2();
					break;
					
				// Tags 550, 551, 552 and 562 each hold one string at offset 0, stored straight on
				// the BookState.
				case 550:
					data = stream.readBytes();
					state.title = BiffStrings.readUnicodeString(data, 0);
					break;
					
				case 551:
					data = stream.readBytes();
					state.subject = BiffStrings.readUnicodeString(data, 0);
					break;
					
				case 552:
					data = stream.readBytes();
					state.author = BiffStrings.readUnicodeString(data, 0);
					break;
					
				case 562:
					data = stream.readBytes();
					state.keywords = BiffStrings.readUnicodeString(data, 0);
					break;
					
				case 573:
					readCharacter();
					break;
					
				case 639:
					readEntries();
					break;
					
				case 644:
					readFlags();
					break;
					
				case 1041:
					readNamedEntry();
					break;
					
				case 1054:
					readGlyphs();
					break;
					
				case 1135:
					readObjectRecords();
					break;
				
				default:
					length = stream.readSize();
					stream.skip(length);
					break;
			}
		}
	}
	
	void readEntries2()
	{
		int offset = 0;
		int val;
		// One byte is skipped before the first tag. Each outer pass is one view, closed by tag
		// 424; tag 425 ends the block.
		stream.skip(1);

		outer:
		while (true)
		{
			SheetView row = null;

			while(true)
			{
				tag = stream.readTag();
				
				// The view is added to target before its fields are read: Guid at 0 to 15, zOrder
				// at 16, top at 20, left at 24, a flag word at 28 and a range at 32.
				if(tag == 423)
				{
					row = new SheetView(target);
					target.getViews().add(row);
					data = stream.readBytes();
					byte[] bytes = new byte[16];
					System.arraycopy(data, 0, bytes, 0, bytes.length);
					row.guid = new Guid(bytes);
					offset = 16;
					row.zOrder = ByteConverter.readInt(data, offset);
					offset += 4;
					row.setTop(ByteConverter.readInt(data, offset));
					offset += 4;
					row.setLeft(ByteConverter.readInt(data, offset));
					offset += 4;
					val = ByteConverter.readInt(data, offset);
					row.setLocked((val & 0x1) != 0);
					row.setVisibleFlag((val & 0x2) != 0);
					row.setPrintFlag((val & 0x4) != 0);
					row.setSelectedFlag((val & 0x8) != 0);
					row.setDisabledFlag((val & 0x10) != 0);
					row.setFocusedFlag((val & 0x20) != 0);
					row.getProps().setLocked((val & 0x40) != 0);
					row.getProps().setVisible((val & 0x80) != 0);
					row.getProps().setPrintable((val & 0x100) != 0);
					row.getProps().setEditable((val & 0x200) != 0);
					row.getProps().setFlagE((val & 0x400) != 0);
					row.setAnchored((val & 0x800) != 0);
					row.setResizable((val & 0x1000) != 0);
					row.setMoveable((val & 0x2000) != 0);
					row.setFlagF((val & 0x4000) != 0);
					row.setFlagG((val & 0x20000) != 0);
					row.setFlagH((val & 0x40000) != 0);
					row.setFlagI((val & 0x80000) != 0);
					row.setFlagJ((val & 0x200000) != 0);
					
					// Bits 22-23 pick the placement and bits 26-27 the mode; a two-bit value of 3
					// matches no case and leaves the setting unchanged.
					switch(val & 0xC00000)
					{
						case 0:
							row.setPlacement(0);
							break;
							
						case 0x400000:
							row.setPlacement(1);
							break;
							
						case 0x800000:
							row.setPlacement(2);
							break;
					}
					
					row.setFlagK((val & 0x2000000) != 0);
					
					switch(val & 0xC000000)
					{
						case 0:
							row.setMode(0);
							break;
							
						case 0x4000000:
							row.setMode(1);
							break;
							
						case 0x8000000:
							row.setMode(2);
							break;
					}
					
					row.setFlagL((val & 0x20000000) != 0);
					// The range's firstRow becomes startRow and its firstColumn becomes endRow.
					offset += 4;
					Entry range = BiffStrings.readRange(data, offset);
					row.setStartRow(range.firstRow);
					row.setEndRow(range.firstColumn);
				}
				else if(tag == 151)
				{
					// Child records reuse the top-level helpers but write to the current view's
					// objects. They need a tag-423 record first, since row is null until then.
					readHeader(row.getHeader());
				}
				else if(tag == 152)
				{
					readHeader(row.getFooter());
				}
				else if(tag == 392)
				{
					readSegments(row.getSegments());
				}
				else if(tag == 394)
				{
					readClipRanges(row.getBreaks());
				}
				else if(tag == 476)
				{
					readBounds(row.getProps());
				}
				else if(tag == 477)
				{
					readFlagsInto(row.getProps());
				}
				else if(tag == 478)
				{
					// Passing the view makes readDetails store the name on it instead of on the
					// context.
					readDetails(row.getProps(), row);
				}
				else if(tag == 479)
				{
					readStringTable(row.getProps());
				}
				else if(tag == 424)
				{
					stream.skip(1);
					continue outer;
				}
				else if(tag == 425)
				{
					stream.skip(1);
					return;
				}
				else
				{
					length = stream.readSize();
					stream.skip(length);
				}
			}
		}
	}

	void readBounds(PageSetup span)
	{
		// Six doubles in consecutive 8-byte slots from 0 to 40.
		data = stream.readBytes();
		span.setCount(ByteConverter.readDouble(data, 0));
		span.setSize(ByteConverter.readDouble(data, 8));
		span.setLeft(ByteConverter.readDouble(data, 16));
		span.setRight(ByteConverter.readDouble(data, 24));
		span.setBottom(ByteConverter.readDouble(data, 32));
		span.setTop(ByteConverter.readDouble(data, 40));
	}
	
	private void readGlyphs2()
	{
		AutoFilter filter = target.getAutoFilter();
		// Binds the workbook name "_FILTERDATABASE" scoped to this sheet's index when one exists,
		// then reads the filter block from the shared stream.
		NamedRange name = owner.getWorkbook().getNames().find("_FILTERDATABASE", target.getIndex());

		if (name != null)
		{
			filter.setDefinedName(name);
		}

		readBlocks(filter, stream);
	}
	
	void readPathLayer2()
	{
		data = stream.readBytes();
		// Reads up to count tag-176 records, each a range at offset 0. Once all are read, no
		// further tag is read here, and what follows is handled by the caller's loop.
		int count = ByteConverter.readInt(data, 0);
		RangeCollection ranges = target.getLayout().ranges;

		for (int i = 0; i < count; ++i)
		{
			tag = stream.readTag();

			if (tag != 176)
			{
				// An early 178 ends the list and its byte is skipped. Any other tag is stepped
				// back over, so parse's loop reads it again.
				if (tag == 178)
				{
					stream.skip(1L);
				}
				else
				{
					// Move back before the tag just read
					stream.skip(-2L);
				}

				return;
			}

			data = stream.readBytes();
			ranges.add(BiffStrings.readRange(data, 0));
		}
	}
	
	private void readCharacterRange2()
	{
		data = stream.readBytes();
		ProtectionOptions options = target.getProtection();
		// Key as an unsigned short at 0, then 16 flags read from every fourth byte from 2 to 62.
		// The flag at 2 is true when its byte is 0; the rest are true when their byte is 1.
		options.setKey(ByteConverter.readUnsignedShort(data, 0));
		options.setFlagAt2(data[2] == 0);
		options.setFlagAt6(data[6] == 1);
		options.setFlagAt10(data[10] == 1);
		options.setFlagAt14(data[14] == 1);
		options.setFlagAt18(data[18] == 1);
		options.setFlagAt22(data[22] == 1);
		options.setFlagAt26(data[26] == 1);
		options.setFlagAt30(data[30] == 1);
		options.setFlagAt34(data[34] == 1);
		options.setFlagAt38(data[38] == 1);
		options.setFlagAt42(data[42] == 1);
		options.setFlagAt46(data[46] == 1);
		options.setFlagAt50(data[50] == 1);
		options.setFlagAt54(data[54] == 1);
		options.setFlagAt58(data[58] == 1);
		options.setFlagAt62(data[62] == 1);
	}
	
	private void readTableRange2()
	{
		data = stream.readBytes();
		RangeGroup group = new RangeGroup(target.getRangeGroups());
		target.getRangeGroups().add(group);
		group.setId(ByteConverter.readUnsignedShort(data, 0));
		group.ranges = BiffStrings.readValueList(data, 2);
		// Ranges take 16 bytes each after a 4-byte count
		int offset = 2 + (group.ranges.size() * 16 + 4);
		// Three ranges put the name at 2+(48+4)=54.
		group.setName(BiffStrings.readUnicodeString(data, offset));
	}
}
