/*
 * Holds parse state: fresh print settings and an info sink built with this context.
 */
package app.render;

public class ParseContext {
	PrintSettings styles = new PrintSettings();

	InfoSink calc = new InfoSink(this);

	ParseContext(EntryList adapter) {
	}
}
