package app.render;

/**
 * A format of several sections: the first piece whose condition the number meets formats it,
 * else elseFormat. Pieces after the first get the number without its sign. A text value goes to
 * elseFormat when that is a text section.
 */
class CompositeFormat extends Format {
    private final Format[] pieces;
    private final FieldSpec[] conditions;
    private final Format elseFormat;

    // ctx, keyed by the whole pattern, is not needed to format
    CompositeFormat(FormatContext ctx, Format[] pieces, FieldSpec[] conditions, Format elseFormat) {
        this.pieces = pieces;
        this.conditions = conditions;
        this.elseFormat = elseFormat;
    }

    /**
     * The index of the piece for value, or -1.
     */
    private int select(double value) {
        for (int k = 0; k < this.pieces.length; k++) {
            if (this.conditions[k].matches(value)) {
                return k;
            }
        }
        return -1;
    }

    @Override
    void format(double value, StringBuilder out) {
        int k = select(value);
        if (k > -1) {
            this.pieces[k].format(k == 0 ? value : Math.abs(value), out);
        } else if (this.elseFormat != null) {
            this.elseFormat.format(value, out);
        } else {
            out.append(GeneralFormat.toText(value));
        }
    }

    @Override
    void formatText(String text, StringBuilder out) {
        if (this.elseFormat != null && this.elseFormat.getKind() == 1) {
            this.elseFormat.formatText(text, out);
        } else {
            out.append(text);
        }
    }

    @Override
    Color getColor(double value) {
        int k = select(value);
        if (k > -1) {
            return this.pieces[k].getColor(value);
        }
        return (this.elseFormat != null ? this.elseFormat.getColor(value) : null);
    }
}
