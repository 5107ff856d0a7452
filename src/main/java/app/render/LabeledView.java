/*
 * A request whose text, description and summary all return the same text field, and whose writeTo
 * passes key, label and that text, writing null text as an empty string.
 */
package app.render;

public class LabeledView extends Request {
    public LabeledView(Request parent) {
        super(parent, 2);
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public String getDescription() {
        return this.text;
    }

    @Override
    public String getSummary() {
        return this.text;
    }

    @Override
    public void writeTo(RecordFormatter formatter) {
        formatter.format(this.key, this.label, null, this.text == null?"":this.text);
    }
}
