package app.render;

import java.util.HashMap;

/**
 * The number formats read for one style, by pattern.
 */
class FormatCache {
    Workbook book;
    ExtendedFormat owner;
    HashMap formats = new HashMap();

    FormatCache(Workbook book, ExtendedFormat owner) {
        this.book = book;
        this.owner = owner;
    }

    void copyFrom(FormatCache source, CopyOptions options) {
        this.formats.putAll(source.formats);
    }

    /**
     * Takes the formats of the parent style, when it has any.
     */
    void copyFrom(StyleBase parent, CopyOptions options) {
        if (parent instanceof ExtendedFormat && ((ExtendedFormat) parent).formatCache != null) {
            this.copyFrom(((ExtendedFormat) parent).formatCache, options);
        }
    }
}
