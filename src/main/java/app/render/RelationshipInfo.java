/*
 * Holds one relationship's type, target, part, raw data, enabled flag and load result.
 */
package app.render;

class RelationshipInfo extends RelationBase {
	String relType = null;

	String targetName = null;

	String partName = null;

	boolean enabled = true;

	byte[] rawData = null;

	RelationResult result = null;

	RelationshipInfo(boolean isOLEObject) {
		super(isOLEObject);
	}

	RelationResult loadFrom(PartContext parseContext, ConstantPool img) {
		// RelationLoader fills this object, including result, and that field is then returned.
		new RelationLoader().load(this, parseContext, img);
		return result;
	}

	void copyFrom(PartContext to, RelationshipInfo orig, CopyOptions copyOptions) {
		relType = orig.relType;
		owner = orig.owner;
		// Example: id rId1 copied to part sheet2 becomes rId1_sheet2, while a null target keeps
		// the id unchanged.
		id = to != null ? orig.id + "_" + to.getName() : orig.id;
		parent = orig.parent;
		result = orig.result;
	}

	boolean isControlProperty() {
		return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/ctrlProp"
				.equals(relType);
	}
}
