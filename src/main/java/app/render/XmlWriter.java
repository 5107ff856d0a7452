/*
 * Streams XML straight to a UTF-8 writer without building a tree. startElement opens a tag and
 * leaves it waiting, attribute appends to that waiting tag, and the next startElement or
 * endElement finishes it. A stack of names lets endElement write the matching close tag, or "/>"
 * for an element that got no child. The optional declaration goes out just before the first
 * element. Every IOException comes back as UncheckedIOException.
 */
package app.render;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Writes XML in UTF-8 as it is given: elements, each with its attributes right after its start.
 */
class XmlWriter {
    private final Writer out;
    private final boolean declaration;
    private boolean standalone;
    private boolean started;
    // the start tag written last still waits for its '>'
    private boolean tagOpen;
    /**
     * The open elements, innermost last, so endElement can name the one it closes.
     */
    private final ArrayList names = new ArrayList();

    XmlWriter(OutputStream out, boolean declaration) {
        this.out = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        this.declaration = declaration;
    }

    void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    void startElement(String name) {
        // The declaration is written only here, on the first element, so setStandalone has to be
        // called before then; a later call changes nothing already written.
        if (!this.started) {
            this.started = true;
            if (this.declaration) {
                this.write("<?xml version=\"1.0\" encoding=\"UTF-8\"" + (this.standalone ? " standalone=\"yes\"" : "") + "?>");
            }
        }
        // The new element is a child of the waiting tag, which must get its '>' before the child
        // starts.
        if (this.tagOpen) {
            this.write(">");
        }
        this.write("<" + name);
        this.tagOpen = true;
        this.names.add(name);
    }

    /**
     * Writes into the waiting start tag without checking tagOpen, so it only belongs right after
     * startElement and before any child; the value is escaped but the name is not.
     */
    void attribute(String name, String value) {
        this.write(" " + name + "=\"" + escape(value) + "\"");
    }

    /**
     * The attribute prefix:localName, or localName without a prefix; a namespace is declared by
     * the caller as an xmlns attribute.
     */
    void attribute(String prefix, String localName, String namespace, String value) {
        this.attribute(prefix == null ? localName : prefix + ":" + localName, value);
    }

    void endElement() {
        String name = (String) this.names.remove(this.names.size() - 1);
        // Example: startElement("a"), attribute("x", "1"), endElement() gives <a x="1"/>; with
        // startElement("b") and endElement() in between it gives <a x="1"><b/></a>.
        if (this.tagOpen) {
            this.write("/>");
            this.tagOpen = false;
        } else {
            this.write("</" + name + ">");
        }
    }

    /**
     * OutputStreamWriter buffers, so text may not reach the stream until flush or close is called.
     */
    void flush() {
        try {
            this.out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void close() {
        try {
            this.out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void write(String text) {
        try {
            this.out.write(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String escape(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
