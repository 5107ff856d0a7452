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
        int i = 0;
        if (i < text.length() && text.charAt(i) == '$') {
            i++;
        }
        int column = 0;
        int letters = 0;
        while (i < text.length() && Character.toUpperCase(text.charAt(i)) >= 'A'
                && Character.toUpperCase(text.charAt(i)) <= 'Z' && text.charAt(i) < 128) {
            column = column * 26 + (Character.toUpperCase(text.charAt(i)) - 'A' + 1);
            letters++;
            i++;
        }
        if (i < text.length() && text.charAt(i) == '$') {
            i++;
        }
        int digits = i;
        int row = 0;
        while (i < text.length() && text.charAt(i) >= '0' && text.charAt(i) <= '9') {
            row = row * 10 + (text.charAt(i) - '0');
            i++;
        }
        if (letters == 0 || letters > 3 || i == digits || i < text.length() || row == 0) {
            return null;
        }
        return new ReferenceItem(this.document, row - 1, column - 1);
    }
}
