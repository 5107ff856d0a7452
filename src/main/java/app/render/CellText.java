/*
 * Holds a cell's position, spans and text values, with a formula holder that starts on "A1".
 * getText and getAltText read the holder's first token: reference and literal tokens supply
 * formatted values, and other kinds fall back to the stored formula or plain value.
 */
package app.render;

public class CellText {
    /**
     * Starts at -1, as does extra.
     */
    int index = -1;

    int row;

    int column;

    int rowSpan;

    int colSpan;

    String plainValue;

    String formula;

    String label;

    FormulaHolder holder;

    int extra = -1;

    /**
     * Creates the text with a holder initialised to "A1".
     * 
     * @param document
     *            the owning document
     */
    CellText(Document2 document) {
        // The holder gets this text as well as the document, and starts with an expression rather
        // than none.
        holder = new FormulaHolder(document, this);
        holder.setExpression("A1");
    }

    /**
     * Returns the holder.
     */
    public FormulaHolder getHolder() {
        return holder;
    }

    /**
     * Returns the index.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Returns the row.
     */
    public int getRow() {
        return row;
    }

    /**
     * Returns the column.
     */
    public int getColumn() {
        return column;
    }

    /**
     * Returns the span.
     */
    public int getSpan() {
        // Returns the column span only; rowSpan has no getter here.
        return colSpan;
    }

    /**
     * Returns the text.
     */
    public String getText() {
        if (holder != null) {
            // Only the first token decides the result.
            FormulaToken obj = holder.tokens.get(0);
            switch (obj.getKind()) {
            case 1: {
                // Kind 1 holds a reference list. Its first item supplies the text, and a null
                // value gives the empty string instead of a formatted null.
                ReferenceItem el = ((ReferenceList) obj.getValue()).get(0);
                return el.getValue() == null ? "" : app.render.common.util.StringUtil.format(el.getValue());
            }
            // Any other kind returns the stored formula string unchanged.
            default:
                return formula;
            case 5:
                return app.render.common.util.StringUtil.format(((LiteralValue) obj.getValue()).getValue());
            }
        }else{
            return formula;
        }
    }

    public String getAltText() {
        if (holder != null) {
            FormulaToken obj = holder.tokens.get(0);
            switch (obj.getKind()) {
            case 1: {
            	ReferenceList el = (ReferenceList) obj.getValue();
                // The second item is used only when the list has more than one. Otherwise case 1
                // falls through into default and returns plainValue.
                if (el.getCount() > 1) {
                    return app.render.common.util.StringUtil.format(el.get(1).getValue());
                }
            }
            default:
                return plainValue;
            }
        }else{
            return plainValue;
        }
    }
}
