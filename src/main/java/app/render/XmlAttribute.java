package app.render;

/**
 * An item of an AttributeList.
 */
class XmlAttribute {
}
