package app.render;

/**
 * A one-token formula of a cell text: a list of cell references such as "A1" or "A1,$B$2", a
 * quoted text, a number, or anything else kept as it is written.
 */
class FormulaHolder {
    Document2 document;
    CellText owner;
    ItemStore tokens = new ItemStore();

    FormulaHolder(Document2 document, CellText owner) {
        this.document = document;
        this.owner = owner;
    }

    void setExpression(String expression) {
        this.owner.formula = expression;
        this.tokens = new ItemStore();
        this.tokens.add(this.parse(expression.trim()));
    }

    private FormulaToken parse(String text) {
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            String literal = text.substring(1, text.length() - 1).replace("\"\"", "\"");
            return new FormulaToken(5, new LiteralValue(literal));
        }
        try {
            return new FormulaToken(5, new LiteralValue(Double.valueOf(Double.parseDouble(text))));
        } catch (NumberFormatException e) {
            // not a number
        }
        ReferenceList references = new ReferenceList();
        String[] parts = text.split(",", -1);
        for (int i = 0; i < parts.length; i++) {
            ReferenceItem item = this.parseReference(parts[i].trim());
            if (item == null) {
                return new FormulaToken(0, text);
            }
            references.add(item);
        }
        return new FormulaToken(1, references);
    }

    /**
     * A cell reference such as "B2" or "$B$2", or null when the text is none.
     */
    private ReferenceItem parseReference(String text) {
        int[] row = {-1};
        int[] column = {-1};
        RangeParser.parse(text, row, column);
        if (row[0] < 0) {
            return null;
        }
        return new ReferenceItem(this.document, row[0], column[0]);
    }
}
