package app.render;

import app.render.base.io.ZipOutput;

class PartUtil {
    /**
     * Starts the entry of part in output and gives an XML writer on it, which writes the XML
     * declaration first when declaration is true.
     */
    static XmlWriter open(String part, ZipOutput output, boolean declaration) {
        return new XmlWriter(output.startEntry(part), declaration);
    }
}
