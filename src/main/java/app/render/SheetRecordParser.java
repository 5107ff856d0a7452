/*
 * Reads a stream of id-tagged binary records into the workbook's record list. parseRecords loops
 * on the reader's next id, dispatching known ids to reader methods. readSheetInfo creates and
 * appends the record that the later handlers fill in through the shared record field, so it has to
 * run before them. Several handlers run a nested loop over the following ids until a closing id,
 * then return to the outer loop. Fixed offsets are decoded from the shared data field, and each
 * string advances the offset by four bytes plus two per character.
 */
package app.render;

import app.render.common.util.ByteConverter;

class SheetRecordParser {
	private Reader stream;
    private int recordType;
	/**
	 * Payload of the last record read; every handler overwrites it.
	 */
	private byte[] data;
	private int position;
	/**
	 * Record created by readSheetInfo that the other handlers fill in.
	 */
	private BiffRecord record;
	private DocumentHandle workbook;

	/**
	 * Only the workbook handle is kept here; the reader is supplied later by parseRecords.
	 */
	SheetRecordParser(ParseContext2 parseContext)
	{
		this.workbook = parseContext.cursor;
	}
	/**
	 * Byte 0 holds the type in bits 0-2 and the lock flag in bit 3. Byte 4 is the data type, which
	 * together with the type decides how the value after the format string is read.
	 */
	private void readStyle()
	{
		data = stream.readData();
		CellFormat cell = new CellFormat(record);
		if (record.handler == null) record.handler = new RecordHandler(record);
		record.handler.handle(cell);
		
		int t = data[0] & 255;
		int type = t & 7;
		// Types 0, 1 and 2 map to alignments 1, 2 and 0; any other type leaves alignment
		// unchanged.
		switch (type)
		{
			case 0:
				cell.setAlign(1);
				break;
			case 1:
				cell.setAlign(2);
				break;
			case 2:
				cell.setAlign(0);
				break;
		}
		cell.setLocked((t & 8) != 0);
		
		cell.kind = RecordFactory.toCategory(data[2] & 255);
		
		int dataType = data[4] & 255;
		
		int p = 8;
		cell.format = BiffStrings.readString(data, p);
		// A four-character format moves p from 8 to 8 + 8 + 4 = 20.
		p += cell.format.length() * 2 + 4;
		
		if (type == 0 && dataType == 1)
		{
			cell.value = BiffStrings.readString(data, p);
			p += cell.value.toString().length() * 2 + 4;
		}
		
		if (type == 1)
		{
			if (dataType == 2)
			{
				cell.value = BiffStrings.readString(data, p);
				p += cell.value.toString().length() * 2 + 4;
			}
			else if (dataType == 1 || dataType == 32768)
			{
				// Data types 1 and 32768 both read an eight-byte double.
				cell.value = ByteConverter.readDouble(data, p);
				p += 8;
			}
			else if (dataType == 4)
			{
				cell.value = data[p] == 1 ? DefaultColors.TRUE : DefaultColors.FALSE;
				p++;
			}
		}
		
		if (type == 2)
		{
			// two length-prefixed blocks copied together with their prefixes
			int len1 = ByteConverter.readInt(data, p);
			// Both bounds reserve room for the two four-byte prefixes, so lengths 10 and 6 copy 24
			// bytes without running past data.
			if (len1 < 0 || len1 > data.length - p - 8)
			{
				throw new LimitException(6, "Invalid image data of the cell style");
			}
			int len2 = ByteConverter.readInt(data, p + len1 + 4);
			if (len2 < 0 || len2 > data.length - p - len1 - 8)
			{
				throw new LimitException(6, "Invalid image data of the cell style");
			}
			
			byte[] imgdata = new byte[len1 + len2 + 8];
			System.arraycopy(data, p, imgdata, 0, imgdata.length);
			cell.value = imgdata;
		}
	}
	/**
	 * Keeps an existing ChartSettings; otherwise it replaces header.chart, including a title
	 * token, with a new one. record.header must already be set.
	 */
	private void readPrintRecord(int recordType)
	{
		ChartSettings sheet = null;
		ChartRef chart = record.header.chart;
		if (chart instanceof ChartSettings)
			sheet = (ChartSettings) chart;
		else
		{
			sheet = new ChartSettings();
			record.header.chart = sheet;
		}
		switch (recordType)
		{
			case 2111:
			case 2113:
				sheet.textType = recordType == 2111 ? 0 : 1;
				sheet.text = readString();
				break;
			case 2117:
				sheet.detailText = readString();
				break;
			case 2120:
				sheet.extraText = readString();
				break;
		}
	}
	/**
	 * With sheet true, every offset shifts by four, including those in the axis records. Alignment
	 * comes from flag bits 2-11, and axis/format pairs are then collected until id 539 or 2130.
	 */
	private void readTextImport(boolean sheet)
	{
		data = stream.readData();
		int p = sheet ? 4 : 0;
        
		TextRecord2 series = ensureSeriesRecord();
		series.flags = ByteConverter.readInt(data, p);
		series.align = TextRecord2.lookupAlign((series.flags & 0xffc) >> 2);
		
		p += 4;
		
		if (series.isFlagged())
		{
			series.ch = (char) ByteConverter.readShort(data, p);
		}
		// The character slot is skipped even when the flag is unset, which keeps the later offsets
		// fixed.
		p += 2;
		
		series.count = ByteConverter.readInt(data, p);
		p += 4;
		
		series.charA = (char) (data[p] & 255);
		p++;
		series.charB = (char) (data[p] & 255);
		p++;
		
		series.content = BiffStrings.readString(data, p);
		
		ColumnFormatList lst = new ColumnFormatList();
		series.series = lst;
		
		while (true)
		{
			recordType = stream.nextId();
			switch (recordType)
			{
				case 539:
					position = stream.position();
					stream.seek(position);
					return;
				case 542:
				case 2133:
					data = stream.readData();
					int axis = ByteConverter.readInt(data, sheet ? 8 : 4);
					int format = ByteConverter.readInt(data, sheet ? 4 : 0);
					lst.add(axis, format);
					break;
				case 2130:
					position = stream.position();
					stream.seek(position);
					return;
				default:
					position = stream.position();
					stream.seek(position);
					break;
			}
		}
	}
	/**
	 * Byte 4 flags the header (4), footer (1) and title (2). They are read in that order, and each
	 * present string shifts the next one. Labels are then added until id 262.
	 */
	private void readLabelRecord()
	{
		data = stream.readData();
		
		PrintSettings2 pageSetup = (PrintSettings2) record;
		byte t = data[0];
		switch (t)
		{
			case 0:
				pageSetup.setMode(1);
				break;
			case 1:
				pageSetup.setMode(2);
				break;
			case 2:
				pageSetup.setMode(0);
				break;
		}
		pageSetup.options = ByteConverter.readShort(data, 1);
		int options = data[4] & 255;
		
		int p = 5;
		
		if ((options & 4) != 0)
		{
			pageSetup.header = BiffStrings.readString(data, p);
			p += (pageSetup.header == null ? 0 : pageSetup.header.length() * 2) + 4;
		}
		if ((options & 1) != 0)
		{
			pageSetup.footer = BiffStrings.readString(data, p);
			p += (pageSetup.footer == null ? 0 : pageSetup.footer.length() * 2) + 4;
		}
		if ((options & 2) != 0)
		{
			pageSetup.title = BiffStrings.readString(data, p);
		}
		while (true)
		{
			recordType = stream.nextId();
			LabelEntry label;
			switch (recordType)
			{
				case 20:
					data = stream.readData();
					label = new LabelEntry();
					label.isSeparator = true;
					pageSetup.getLabels().add(label);
					break;
				case 24:
					data = stream.readData();
					label = new LabelEntry();
					label.value = BiffStrings.readString(data, 0);
					pageSetup.getLabels().add(label);
					break;
				case 26:
					data = stream.readData();
					label = new LabelEntry();
					label.value = ByteConverter.readInt(data, 0);
					pageSetup.getLabels().add(label);
					break;
				case 262:
					position = stream.position();
					stream.seek(position);
					return;
				default:
					position = stream.position();
					stream.seek(position);
					break;
			}
		}
	}
	/**
	 * The type id at offset 10 picks the subtype before anything else is read. The new record is
	 * appended and becomes the current record.
	 */
	private void readSheetInfo()
	{
		data = stream.readData();
		short recordTypeId = ByteConverter.readShort(data, 10);
		record = RecordFactory.create(recordTypeId, workbook.getRecords());
		workbook.getRecords().add(record);
		record.major = data[0];
		record.minor = data[1];
		record.hidden = data[2] == 1;
		
		record.x = ByteConverter.readShort(data, 4);
		record.y = ByteConverter.readShort(data, 6);
		
		int options = data[8] & 255;
		
		int p = 23;
		
		record.typeId = recordTypeId;
		switch (data[14])
		{
			case 1:
				record.sheetType = 1;
				break;
			case 2:
				record.sheetType = 2;
				break;
			case 3:
				record.sheetType = 3;
				break;
		}
		record.size = ByteConverter.readInt(data, 18);
		// Values 2 and 3 are stored swapped; unlisted values leave orientation unchanged.
		switch (data[22])
		{
			case 0:
				record.orientation = 0;
				break;
			case 1:
				record.orientation = 1;
				break;
			case 2:
				record.orientation = 3;
				break;
			case 3:
				record.orientation = 2;
				break;
		}
		// Optional strings start at offset 23 in bit order 1, 2, 4, 8, 0x10, and an absent string
		// takes no space.
		if ((options & 1) != 0)
		{
			record.name = BiffStrings.readString(data, p);
			p += (record.name == null ? 0 : record.name.length() * 2) + 4;
		}
		if ((options & 2) != 0)
		{
			record.refersTo = BiffStrings.readString(data, p);
			p += (record.refersTo == null ? 0 : record.refersTo.length() * 2) + 4;
		}
		if ((options & 4) != 0)
		{
			record.comment = BiffStrings.readString(data, p);
			p += (record.comment == null ? 0 : record.comment.length() * 2) + 4;
		}
		if ((options & 8) != 0)
		{
			record.caption = BiffStrings.readString(data, p);
			p += (record.caption == null ? 0 : record.caption.length() * 2) + 4;
		}
		if ((options & 0x10) != 0)
		{
			record.label = BiffStrings.readString(data, p);
		}
	}
	/**
	 * The payload is read first, so it is consumed even when the record is not a header/footer.
	 * Left is always at offset 5; bit 2 of byte 4 adds center and bit 1 adds right.
	 */
	private void readNoteRecord()
	{
		data = stream.readData();
		if (!(record instanceof HeaderFooterRecord)) return;
		HeaderFooterRecord hf = (HeaderFooterRecord) record;
		hf.setStyle(RecordFactory.toStyle(data[0] & 255));
		byte t = data[4];
		hf.left = BiffStrings.readString(data, 5);
		int p = 5 + (hf.left.length() * 2 + 4);
		int type = t & 255;
		if ((type & 2) != 0)
		{
			hf.center = BiffStrings.readString(data, p);
			p += (hf.center == null ? 0 : hf.center.length() * 2) + 4;
		}
		if ((type & 1) != 0)
		{
			hf.right = BiffStrings.readString(data, p);
		}
	}
	private void readObjectRecord()
	{
		data = stream.readData();
		HeaderFooterRecord hf = (HeaderFooterRecord) record;
		ImageRecord img = hf.getImage();
		img.format = data[0] & 255;
		img.id = ByteConverter.readInt(data, 1);
		// Bit 0 of byte 5 marks a linked image, with its path at offset 6.
		boolean link = (data[5] & 255 & 1) != 0;
		if (link)
			img.path = BiffStrings.readString(data, 6);
	}
	private void readNameRecord()
	{
		data = stream.readData();
		NamedRange nr = new NamedRange();
		int p = 4;
		nr.name = BiffStrings.readString(data, p);
		// refersTo starts right after the name's prefix and characters.
		p += (nr.name == null ? 0 : nr.name.length() * 2) + 4;
		nr.refersTo = BiffStrings.readString(data, p);
		
		record.nameRecord = nr;
	}
	/**
	 * The header must exist before the nested loop because the print and title handlers write into
	 * it. Id 2110 ends the loop.
	 */
	private void readSheetRecords()
	{
		data = stream.readData();
		SheetHeader header = new SheetHeader();
		record.header = header;
		
		header.type = data[4];
		header.title = BiffStrings.readString(data, 5);

		while (true)
		{
			recordType = stream.nextId();
			switch (recordType)
			{
				case 2110:
					position = stream.position();
					stream.seek(position);
					return;
				case 2111:
				case 2113:
				case 2117:
				case 2120:
					readPrintRecord(recordType);
					break;
				case 2115:
					readSeriesFlag();
					break;
				case 2116:
					readTitleRecord();
					break;
				case 2129:
					readTextImport(true);
					break;
				default:
					position = stream.position();
					stream.seek(position);
			}
		}
	}
	/**
	 * A later print record finds this token is not ChartSettings and replaces it.
	 */
	private void readTitleRecord()
	{
		StringToken token = new StringToken();
		token.text = readString();
		record.header.chart = token;
	}
	private String readString()
	{
		data = stream.readData();
		return BiffStrings.readString(data, 4);
	}
	/**
	 * Relies on the current record being the last list entry. Afterwards record is the wrapper, so
	 * later calls return it directly.
	 */
	private TextRecord2 ensureSeriesRecord()
	{
		TextRecord2 series = null;
		if ((record instanceof TextRecord2))
			series = (TextRecord2)record;
		else
		{
			// replaces the last added record with a wrapping series record
			series = new TextRecord2(workbook.getRecords());
			workbook.getRecords().remove(workbook.getRecords().getCount() - 1);
			series.wrap(record);
			workbook.getRecords().add(series);
			this.record = series;
		}
		return series;
	}
	private void readSeriesFlag()
	{
		data = stream.readData();
		TextRecord2 series = ensureSeriesRecord();
		int options = data[0] & 255;
		series.autoSized = (options & 0x1) != 0;
	}
	
	void parseRecords(Reader stream)
	{
		this.stream = stream;
		while (true)
		{
			recordType = this.stream.nextId();
			switch (recordType)
			{
				case 201:
					readSheetInfo();
					break;
				case 203:
					readNoteRecord();
					break;
				case 205:
					readObjectRecord();
					break;
				case 261:
					readLabelRecord();
					break;
				case 267:
					readStyle();
					break;
				// The outer loop returns only on this id.
				case 430:
					return;
				case 538:
					readTextImport(false);
					break;
				case 1068:
					readNameRecord();
					break;
				case 2109:
					readSheetRecords();
					break;
				default:
					// records that are not handled are skipped
					position = this.stream.position();
					this.stream.seek(position);
			}
		}
	}
}
