/*
 * Checks that SortKeyComparator orders SortEntry objects by an integer sortKey stored on each
 * entry. The comparator works the key out from the entry's value where it is needed, and leaves a
 * preset key as it is, so value 9 with key 0 sorts first.
 */
package app.render;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class SortKeyComparatorTest {
    @Test
    public void sortsByKeysWorkedOutOnceAndKept() {
        SortEntry three = new SortEntry(3);
        SortEntry one = new SortEntry(1.9);
        SortEntry nine = new SortEntry(9);
        // a key already worked out is used as it is
        nine.sortKey = 0;
        ArrayList list = new ArrayList();
        list.add(three);
        list.add(one);
        list.add(nine);
        Collections.sort(list, new SortKeyComparator());
        assertSame(nine, list.get(0));
        assertSame(one, list.get(1));
        assertSame(three, list.get(2));
        // 1.9 became key 1, so the fraction is dropped rather than rounded, and 2 and 2.5 likewise
        // compare equal.
        assertEquals(1, one.sortKey);
        assertEquals(3, three.sortKey);
        assertEquals(0, nine.sortKey);
        assertEquals(0, new SortKeyComparator().compare(new SortEntry(2), new SortEntry(2.5)));
    }
}
