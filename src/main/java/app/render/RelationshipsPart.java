/*
 * Writes the package-level relationships part at _rels/.rels. Each entry in the relationship set's
 * map becomes a Relationship element, in the order of the map's values. No part is written when
 * the set is empty.
 */
package app.render;

import app.render.base.io.ZipOutput;

import java.util.Iterator;

class RelationshipsPart extends PartWriter {
    private RelationshipSet relationships;

    RelationshipsPart(RelationshipSet relationships) {
        this.relationships = relationships;
        this.part = "_rels/.rels";
    }

    static void writeRelationship(XmlWriter writer, Relationship relationship) {
        writer.startElement("Relationship");
        writer.attribute("Id", relationship.id);
        writer.attribute("Type", relationship.type);
        String target = relationship.target;
        // The target goes through NumericUtil.ensureTarget before it is written as an attribute.
        NumericUtil.ensureTarget(target);
        writer.attribute("Target", target);
        String targetMode = relationship.targetMode;
        // TargetMode is written only when present and non-empty.
        if (targetMode != null && targetMode.length() != 0) {
            writer.attribute("TargetMode", relationship.targetMode);
        }
        writer.endElement();
    }

    @Override
    void write(ZipOutput output) {
        if (relationships.count() == 0) return;

        XmlWriter writer = PartUtil.open(part, output, true);
        // The finally block closes the writer even if writing an element fails; flush runs only on
        // success.
        try {
            writer.setStandalone(true);
            writer.startElement("Relationships");
            writer.attribute(null, "xmlns", null, "http://schemas.openxmlformats.org/package/2006/relationships");
            Iterator iterator = relationships.entries.values().iterator();
            while (iterator.hasNext()) {
                writeRelationship(writer, (Relationship) iterator.next());
            }

            writer.endElement();

            writer.flush();
        } finally {
            writer.close();
        }
    }

    @Override
    boolean isRoot() {
        return true;
    }
}
