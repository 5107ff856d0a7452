package app.render;

import java.net.URI;

/**
 * Follows an entry's relationship from the part being read to the part it names, resolving the
 * target against the source part's folder ("../a/b.xml" from "/x/y/s.xml" is "/x/a/b.xml").
 */
class RelationLoader {
    void load(RelationshipInfo info, PartContext context, ConstantPool pool) {
        Relationship relationship = (Relationship) context.relationships.get(info.id);
        if (relationship == null) {
            return;
        }
        info.relType = relationship.type;
        info.targetName = relationship.target;
        info.partName = URI.create(context.getName()).resolve(relationship.target).normalize().getPath();
        info.rawData = (byte[]) pool.parts.get(info.partName);
        info.result = new RelationResult(info.partName, info.rawData);
    }
}
