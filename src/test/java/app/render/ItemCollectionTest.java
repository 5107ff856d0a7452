/*
 * Tests several small containers: an ItemCollection of views under a Request root, LabeledView
 * output through a RecordFormatter, ElementSearch over a Request tree, the ItemList classes and
 * the picture ObjectCollection of a DrawingLayer. Each test builds its objects fresh and checks
 * lookups, removal and what the containers record.
 */
package app.render;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.render.common.util.io.DataStream;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ItemCollectionTest {
    /**
     * Builds a child Request under parent, with second argument 1 and the given name and type. The
     * search test depends on that argument, because a request made with 2 and named row is not
     * matched.
     */
    private static Request element(Request parent, String name, String type) {
        Request element = new Request(parent, 1);
        element.name = name;
        element.type = type;
        return element;
    }

    @Test
    public void findsAndRemovesViews() {
        Request root = new Request(null, 1);
        ItemCollection views = new ItemCollection(root, 0);
        LabeledView first = new LabeledView(null);
        first.key = "k1";
        first.label = "First";
        // add returns the view it was given and sets its owner to the collection's root; add(key,
        // value) makes an entry that findByKey returns.
        assertSame(first, views.add(first));
        views.add("k2", "v2");
        assertSame(root, first.owner);
        assertSame(first, views.findByName("First"));
        assertEquals("v2", views.findByKey("k2", null).value);
        assertNull(views.findByKey("k3", null));

        // removeMatching with a null first argument removes the k1 view, so its label is no longer
        // found and k2 moves to index 0.
        views.removeMatching(null, "k1");
        assertEquals(1, views.getCount());
        assertNull(views.findByName("First"));
        assertEquals("k2", views.getItem(0).key);
    }

    @Test
    public void labeledViewWritesKeyLabelAndTextEmptyForNone() {
        LabeledView view = new LabeledView(null);
        view.key = "k";
        view.label = "Label";
        final ArrayList written = new ArrayList();
        RecordFormatter formatter = new RecordFormatter() {
            public void format(String key, String label, String type, String text) {
                written.add(key + "|" + label + "|" + type + "|" + text);
            }
        };
        // A null text is written as an empty string, and the type passed on for a LabeledView is
        // null.
        view.writeTo(formatter);
        view.text = "t";
        view.writeTo(formatter);
        assertEquals("k|Label|null|", written.get(0));
        assertEquals("k|Label|null|t", written.get(1));
    }

    @Test
    public void searchCollectsMatchingElementsWithoutLookingInsideThem() {
        Request root = new Request(null, 1);
        Request row = element(root, "row", "x");
        Request nested = element(row, "row", "y");
        Request view = new Request(root, 2);
        view.name = "row";
        Request group = element(root, "group", null);
        Request inner = element(group, "row", "y");

        ElementSearch byName = new ElementSearch(root, "row");
        // Only row and inner match. nested is not found because its parent row already matched,
        // and the request made with 2 and named row is skipped.
        assertEquals(2, byName.size());
        assertSame(row, byName.getChild(0));
        assertSame(inner, byName.getChild(1));
        assertSame(row, byName.findChild("row"));
        assertNull(byName.findChild("group"));

        // name then type, as in the two-argument form; an element of another type is looked into
        ElementSearch byNameAndType = new ElementSearch(root, "row", "y");
        assertEquals(2, byNameAndType.size());
        assertSame(nested, byNameAndType.getChild(0));
        assertSame(inner, byNameAndType.getChild(1));
    }

    private static ListItem item(final boolean visible) {
        return new ListItem() {
            public boolean isVisible() {
                return visible;
            }
        };
    }

    @Test
    public void itemListsAddAndRemoveItems() {
        ItemList list = new ItemList(new ItemListOwner());
        // allVisible is true for an empty list and false while any hidden item is in it;
        // ItemList2.add returns the index the item took.
        assertTrue(list.allVisible());
        ListItem shown = item(true);
        ListItem hidden = item(false);
        list.addItem(shown);
        list.addItem(hidden);
        assertFalse(list.allVisible());
        list.removeItem(hidden);
        assertTrue(list.allVisible());
        assertSame(shown, list.get(0));

        ItemList2 list2 = new ItemList2();
        assertEquals(0, list2.add(shown));
        assertEquals(1, list2.add(hidden));
        assertSame(hidden, list2.get(1));
    }

    @Test
    public void objectCollectionAddsPicturesThroughItsLayer() throws Exception {
        DrawingLayer layer = new DrawingLayer();
        ObjectCollection pictures = layer.pictures;
        // Pictures are numbered in the order they are added. addSource stores the given x and y
        // with a scale of 100, while addSourceScaled keeps the y scale of 200 it was given.
        assertEquals(0, pictures.addSource(1, 2, new DataStream(new ByteArrayInputStream(new byte[] {7, 8}))));
        assertEquals(1, pictures.addSourceScaled(3, 4, new DataStream(new ByteArrayInputStream(new byte[] {9})), 50, 200));
        Picture picture = pictures.get(0);
        assertEquals(1, picture.x);
        assertEquals(2, picture.y);
        assertEquals(100, picture.scaleX);
        assertArrayEquals(new byte[] {7, 8}, picture.data);
        assertEquals(200, pictures.get(1).scaleY);

        File file = File.createTempFile("picture", ".bin");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
        // addFile reads the file's bytes into the new picture, number 2. Removing the first
        // picture then drops the count from 3 to 2.
        assertEquals(2, pictures.addFile(5, 6, file.getPath()));
        assertArrayEquals(new byte[] {1, 2, 3}, pictures.get(2).data);
        pictures.removeItem(picture);
        assertEquals(2, pictures.getCount());

        // With the file gone, addFile throws LimitException code 6 with a fixed message instead of
        // adding a picture.
        file.delete();
        try {
            pictures.addFile(0, 0, file.getPath());
            fail();
        } catch (LimitException e) {
            assertEquals(6, e.code);
            assertEquals("File does not exist.", e.getMessage());
        }
    }
}
