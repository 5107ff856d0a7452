/*
 * Holds a list of ParseContext items and their settings, tied to the ConstantPool given at
 * construction. initialize seeds the list with one context whose styles are sized from the pool's
 * entry count, and adds one Record2 to users that shares that context's encoder. applyToAll sends
 * each listed item's calc to a single Writer in mode 1, so the list must be filled first or
 * nothing is written.
 */
package app.render;

import java.util.Iterator;
import app.render.common.util.collection.ListUtil;
import app.render.common.util.IdGenerator;

public class EntryList extends ListBase {
	
	String label;
	String owner;
	int level;
	boolean active = false;
	boolean locked = false;
	boolean shared;
	boolean modified;
	long version;
	byte[] seed;
	byte[] nonce;
	int index = 0;

	boolean enabled = true;
	boolean hidden = true;

	boolean marked;
	boolean standard;
	boolean flagX = true;
	boolean flagY = true;

	int minCount = 1;
	int maxCount = 6;

	ConstantPool project;
	AttributeList users = new AttributeList();

	int limit = 30;

	EntryList(ConstantPool project) {
		owner = "Contoso";

		this.project = project;
	}

	/**
	 * Returns items.size() - 1, the last position, so the caller can read the new item back
	 * through get.
	 */
	int addEntry(ParseContext parseContext) {
		ListUtil.add(items, parseContext);
		return items.size() - 1;
	}

	void initialize() {
		seed = IdGenerator.getInstance().nextId();

		ParseContext parseContext = new ParseContext(this);

		addEntry(parseContext);
		
        parseContext.styles.data = IdGenerator.getInstance().nextId();
        parseContext.styles.encoder = Encoding.getDefault();

        int count;
		
        count = project.getEntries().getCount();
        parseContext.styles.quality = count + 1;
        parseContext.styles.name = "Administrator";

        // With count 3 the loop fills widths with 1, 2, 3 and quality is 4; with no entries,
        // widths is empty and quality is 1.
        parseContext.styles.widths = new int[count];
		
        for (int i = 1; i <= count; i++) {
        	parseContext.styles.widths[i-1] = i;
		}
		
        Record2 record = new Record2();
		
        users.add(record);

        record.data = IdGenerator.getInstance().nextId();
        record.name = "Administrator";
        record.code = -0x1F47DF71;
        record.encoder = parseContext.styles.encoder;
    }

	void applyToAll(CompileContext compileContext) {
		Writer writer = new Writer(compileContext);
		writer.setMode(1);

		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			((ParseContext) iterator.next()).calc.write(writer);
		}
	}

	@Override
	public ParseContext get(int index) {
		return items.get(index);
	}

}
