package app.render;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RelationshipInfoTest {
    @Test
    public void loadsThePartItsRelationshipNamesAndCopiesItself() {
        String controlType = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/ctrlProp";
        PartContext sheet = new PartContext();
        sheet.name = "/xl/worksheets/sheet1.xml";
        sheet.relationships.put("rId3", new Relationship("rId3", controlType, "../ctrlProps/ctrlProp1.xml", null));
        ConstantPool pool = new ConstantPool();
        pool.parts.put("/xl/ctrlProps/ctrlProp1.xml", new byte[] {1, 2});
        RelationshipInfo info = new RelationshipInfo(false);
        info.id = "rId3";
        RelationResult result = info.loadFrom(sheet, pool);
        assertEquals("/xl/ctrlProps/ctrlProp1.xml", result.partName);
        assertArrayEquals(new byte[] {1, 2}, result.data);
        assertTrue(info.isControlProperty());

        PartContext copy = new PartContext();
        copy.name = "sheet2";
        RelationshipInfo copied = new RelationshipInfo(false);
        copied.copyFrom(copy, info, new CopyOptions());
        assertEquals("rId3_sheet2", copied.id);
        assertSame(result, copied.result);
        assertTrue(copied.isControlProperty());
        copied.copyFrom(null, info, null);
        assertEquals("rId3", copied.id);

        RelationshipInfo missing = new RelationshipInfo(true);
        missing.id = "rId9";
        assertEquals(null, missing.loadFrom(sheet, pool));
        assertFalse(missing.isControlProperty());
    }
}
