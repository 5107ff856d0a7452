/*
 * Ordered list of FieldEntry items owned by a CellBlock. It is written one entry at a time through
 * a single RecordBuilder and followed by default entries that are chosen from the owner's flags.
 */
package app.render;

import app.render.common.util.StringUtil;
import app.render.common.util.collection.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

public class RecordList {
    ArrayList items;
    CellBlock owner;

    RecordList(CellBlock owner) {
        this.owner = owner;
        this.items = new ArrayList();
    }

    int add(FieldEntry rec) {
        ListUtil.add(this.items, rec);
        return size() - 1;
    }

    public int size() {
        return this.items.size();
    }

    public FieldEntry get(int index) {
        return (FieldEntry) this.items.get(index);
    }

    void clear() {
        this.items.clear();
    }

    /**
     * After the entries, a simple owner with flag bit 0 set gets one default with id 1. Otherwise,
     * unless option 0 is set, each set bit i from 1 to 13 of the low 16 flag bits adds a default
     * with id i+1, so flags 0b0110 add ids 2 and 3.
     */
    void write(RecordSink result) {
        RecordBuilder worker = new RecordBuilder();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            worker.add((FieldEntry) it.next());
            worker.write(result);
        }
        if (this.owner.isSimple() && (this.owner.flags.value & 1) != 0) {
            worker.addDefault((short) 1, 0, 65535, null);
            worker.write(result);
        } else if (!this.owner.hasOption(0)) {
            int rev = this.owner.flags.value;
            int i = 1;
            while (i < 14) {
                if (((rev & 65535) >> i & 1) != 0) {
                    worker.addDefault((short) (i + 1), 0, 65535, null);
                    worker.write(result);
                }
                i++;
            }
        }
    }

    /**
     * Compares each entry's value as text and returns the first match. A null name matches the
     * first entry whose value is null. Returns null when nothing matches.
     */
    public FieldEntry findByName(String name) {
        int i = 0;
        while (i < size()) {
            Object val = get(i).getValue();
            if (val != null) {
                if (StringUtil.toText(val).equals(name)) {
                    return get(i);
                }
            } else if (name == null) {
                return get(i);
            }
            i++;
        }
        return null;
    }
}
