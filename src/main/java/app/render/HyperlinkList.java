package app.render;

/**
 * The hyperlinks of a style.
 */
class HyperlinkList extends ListBase {
    ExtendedFormat owner;

    HyperlinkList(ExtendedFormat owner) {
        this.owner = owner;
    }

    /**
     * Makes this list hold the source's hyperlinks.
     */
    void copyFrom(HyperlinkList source, CopyOptions options) {
        this.items = new ItemStore();
        for (int i = 0; i < source.getCount(); i++) {
            this.items.add(source.get(i));
        }
    }
}
