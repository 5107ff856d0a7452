package app.render;

/**
 * What sheet readers share: the document, how style indexes map, and the colour reader.
 */
class ParseContext2 {
    DocumentHandle cursor;
    ParseSettings settings = new ParseSettings();
    VersionReader versionReader;
    ConstantPool constantPool = new ConstantPool();
    Object options;
}
