package app.render;

/**
 * A node of a request tree: an element (kind 1) or a labelled view (kind 2), made as the last
 * child of its parent. owner is the request it is filed under.
 */
public class Request {
    int kind;
    String name;
    String type;
    String key;
    String value;
    String text;
    String label;
    Request owner;
    private Request first;
    private Request last;
    private Request next;

    public Request(Request parent, int kind) {
        this.kind = kind;
        if (parent != null) {
            if (parent.last == null) {
                parent.first = this;
            } else {
                parent.last.next = this;
            }
            parent.last = this;
        }
    }

    Request firstChild() {
        return this.first;
    }

    Request nextSibling() {
        return this.next;
    }

    String getName() {
        return this.name;
    }

    String getLabel() {
        return this.label;
    }

    public String getText() {
        return this.text;
    }

    public String getDescription() {
        return null;
    }

    public String getSummary() {
        return null;
    }

    public void writeTo(RecordFormatter formatter) {
        formatter.format(this.name, this.label, this.type, this.text);
    }
}
