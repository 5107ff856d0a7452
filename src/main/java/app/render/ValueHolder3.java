/*
 * Holds a single EventLink, read by getLink and replaced by setLink(EventLink).
 */
package app.render;

public class ValueHolder3 {
    private EventLink link;

    public EventLink getLink() {
        return link;
    }

    public void setLink(EventLink link) {
        this.link = link;
    }

    public void setLink(Long l) {
    }
}
