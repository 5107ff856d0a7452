package app.render;

/**
 * An attribute of a header list: id, name, code and date-time.
 */
class Record2 extends XmlAttribute {
    byte[] data;
    String name;
    int code;
    Encoding encoder;
}
