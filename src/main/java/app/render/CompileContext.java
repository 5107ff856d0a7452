/*
 * Holds the workbook, options, layout flag and the warnings and errors that formula writing and
 * compiling share, and compiles formula text itself. compile runs a recursive-descent parser over
 * the shared text and index, going from comparisons, the loosest binding, through concatenation,
 * sums, products and powers to unary operators and primary operands, and builds a tree of Element3
 * nodes. That tree is measured against an Emitter, the emitter is finished, and the tree is then
 * emitted into the emitter's buffer. Problems are collected as messages in errors rather than
 * thrown, and an error constant takes the place of any operand that could not be read. Because
 * text and index are instance state, one context compiles one formula at a time.
 */
package app.render;

import app.render.common.util.ByteConverter;
import java.util.ArrayList;

/**
 * What a Writer writes with, and what formulas are converted and compiled with.
 */
class CompileContext {
    /**
     * The book whose external sheet references and defined names are used to resolve Sheet!cell
     * references and names.
     */
    Workbook workbook;
    Object options;
    // the layout formulas are written in: legacy (65536 x 256, 2-byte lengths) or newer
    boolean legacyFormat;
    // fold 3-D references that leave the grid back into it instead of dropping them
    boolean clampRefs;
    boolean traceEnabled;
    // 2: relative references past half the grid are distances backwards
    int mode;
    // the cell relative references count from
    int baseRow;
    short baseCol;
    // the class an array is wanted in: 64 the value form, otherwise the array form
    int modifier;
    boolean forceVariable;
    /**
     * Messages are stored as plain strings; compile adds to errors for unknown sheets, names,
     * functions and error values instead of throwing.
     */
    ArrayList warnings = new ArrayList();
    ArrayList errors = new ArrayList();
    /**
     * The formula being compiled and the read position in it; compile resets both at its start.
     */
    private char[] text;
    private int index;

    CompileContext(Workbook workbook, Object options, boolean legacyFormat) {
        this.workbook = workbook;
        this.options = options;
        this.legacyFormat = legacyFormat;
    }

    void addWarning(StringBuilder message) {
        this.warnings.add(message.toString());
    }

    void addError(StringBuilder message) {
        this.errors.add(message.toString());
    }

    /**
     * Both reportError overloads only append to errors; neither stops compiling.
     */
    void reportError(StringBuilder message) {
        this.addError(message);
    }

    void reportError(String message) {
        this.errors.add(message);
    }

    /**
     * The whole bytes of a formula that is token 1 or 2 alone with a row and a column: a 2-byte
     * length and a 2-byte row in the legacy layout, a 4-byte length, a 4-byte row and an empty
     * extra-data length in the newer one.
     */
    static byte[] encodeArea(int row, int col, boolean legacy, byte tokenCode) {
        byte[] data;
        if (legacy) {
            // Legacy layout: byte 0 holds 5, which is 1 token byte plus 2 row bytes and 2 column
            // bytes, and byte 1 stays 0. The token goes in byte 2, the row in bytes 3-4 and the
            // column in bytes 5-6, so the row is cut to 16 bits.
            data = new byte[7];
            data[0] = 5;
            data[2] = tokenCode;
            System.arraycopy(ByteConverter.toBytes((short) row), 0, data, 3, 2);
            System.arraycopy(ByteConverter.toBytes((short) col), 0, data, 5, 2);
        } else {
            // Newer layout: bytes 0-3 hold the length 7, which is 1 token byte plus 4 row bytes
            // and 2 column bytes. The token goes in byte 4, the row in bytes 5-8 and the column in
            // bytes 9-10, and bytes 11-14 stay 0 as the empty extra-data length.
            data = new byte[15];
            data[0] = 7;
            data[4] = tokenCode;
            System.arraycopy(ByteConverter.toBytes(row), 0, data, 5, 4);
            System.arraycopy(ByteConverter.toBytes((short) col), 0, data, 9, 2);
        }
        return data;
    }

    /**
     * Compiles formula text (an optional '=', numbers, "text", TRUE/FALSE, errors, {arrays}, cells
     * and areas, Sheet!cells of this book, names, function calls, operators and parentheses) into
     * formula bytes in this context's layout. What cannot be compiled becomes an error value and
     * adds an error.
     */
    byte[] compile(String formula) {
        // toCharArray throws NullPointerException on a null formula.
        this.text = formula.toCharArray();
        this.index = 0;
        this.skipSpaces();
        // At most one leading '=' is skipped, so "=1+2" and "1+2" compile alike.
        if (this.index < this.text.length && this.text[this.index] == '=') {
            this.index++;
        }
        Element3 root = this.parseComparison();
        this.skipSpaces();
        // Text left over is reported but the tree parsed so far is still emitted; "1 2" compiles
        // as 1 with an error at position 2.
        if (this.index < this.text.length) {
            this.reportError("Unexpected text at " + this.index + " in " + formula);
        }
        Emitter emitter = new Emitter();
        // measure may return a different node, so its result replaces root. emit runs only after
        // finish, on that returned tree.
        root = root.measure(this.text, this, emitter);
        emitter.finish(this, false);
        root.emit(this.text, this, emitter);
        return emitter.buffer;
    }

    private void skipSpaces() {
        // Only the space character is skipped; tabs and line breaks stop the scan.
        while (this.index < this.text.length && this.text[this.index] == ' ') {
            this.index++;
        }
    }

    /**
     * Takes the operator if the text goes on with it.
     */
    private boolean take(String operator) {
        // Spaces are skipped even when the match then fails. The match is exact and case
        // sensitive, and index moves only when the whole operator matches.
        this.skipSpaces();
        if (this.index + operator.length() > this.text.length) {
            return false;
        }
        for (int i = 0; i < operator.length(); i++) {
            if (this.text[this.index + i] != operator.charAt(i)) {
                return false;
            }
        }
        this.index += operator.length();
        return true;
    }

    private Element3 parseComparison() {
        Element3 left = this.parseConcat();
        while (true) {
            ElementChain chain;
            // Two-character operators are tried before '<', '>' and '=', so "<=" is not read as
            // '<' followed by '='.
            if (this.take("<>")) {
                chain = ElementChain.notEqual();
            } else if (this.take("<=")) {
                chain = ElementChain.lessEqual();
            } else if (this.take(">=")) {
                chain = ElementChain.greaterEqual();
            } else if (this.take("<")) {
                chain = ElementChain.lessThan();
            } else if (this.take(">")) {
                chain = ElementChain.greaterThan();
            } else if (this.take("=")) {
                chain = ElementChain.equal();
            } else {
                return left;
            }
            // The loop makes operators of one level left-associative: "1<2<3" becomes (1<2)<3.
            chain.setLeft(left, this);
            chain.setRight(this.parseConcat(), this);
            left = chain;
        }
    }

    private Element3 parseConcat() {
        Element3 left = this.parseSum();
        // '&' binds looser than '+' and '-' and tighter than comparisons: "1+2&3" is (1+2)&3.
        while (this.take("&")) {
            ElementChain chain = ElementChain.concat();
            chain.setLeft(left, this);
            chain.setRight(this.parseSum(), this);
            left = chain;
        }
        return left;
    }

    private Element3 parseSum() {
        Element3 left = this.parseProduct();
        while (true) {
            ElementChain chain;
            // A '-' after a left operand is taken here as subtraction, so parseUnary only sees a
            // '-' at the start of an operand.
            if (this.take("+")) {
                chain = ElementChain.add();
            } else if (this.take("-")) {
                chain = ElementChain.subtract();
            } else {
                return left;
            }
            chain.setLeft(left, this);
            chain.setRight(this.parseProduct(), this);
            left = chain;
        }
    }

    private Element3 parseProduct() {
        Element3 left = this.parsePower();
        while (true) {
            ElementChain chain;
            if (this.take("*")) {
                chain = ElementChain.multiply();
            } else if (this.take("/")) {
                chain = ElementChain.divide();
            } else {
                return left;
            }
            chain.setLeft(left, this);
            chain.setRight(this.parsePower(), this);
            left = chain;
        }
    }

    private Element3 parsePower() {
        Element3 left = this.parseUnary();
        // Operands are unary expressions, so "-2^2" parses as (-2)^2, and "2^3^2" as (2^3)^2.
        while (this.take("^")) {
            ElementChain chain = ElementChain.power();
            chain.setLeft(left, this);
            chain.setRight(this.parseUnary(), this);
            left = chain;
        }
        return left;
    }

    private Element3 parseUnary() {
        UnaryNode unary;
        // Prefix signs recurse, so "--1" nests two minus nodes.
        if (this.take("-")) {
            unary = UnaryNode.minus();
        } else if (this.take("+")) {
            unary = UnaryNode.plus();
        } else {
            Element3 operand = this.parsePrimary();
            // A postfix '%' wraps only the primary and may repeat. "-5%" becomes -(5%), and "50%%"
            // applies percent twice.
            while (this.take("%")) {
                UnaryNode percent = UnaryNode.percent();
                percent.setOperand(operand);
                operand = percent;
            }
            return operand;
        }
        unary.setOperand(this.parseUnary());
        return unary;
    }

    private Element3 parsePrimary() {
        this.skipSpaces();
        if (this.index >= this.text.length) {
            // An operand missing at the end of the text gives 15, the code readError gives
            // "#VALUE!".
            this.reportError("Missing operand");
            return new ByteConstant((byte) 15);
        }
        char c = this.text[this.index];
        if (c == '(') {
            this.index++;
            Element3 inner = this.parseComparison();
            // Commas inside parentheses build a union chain: "(A1,B2)" unions the two cells.
            while (this.take(",")) {
                ElementChain union = ElementChain.union();
                union.setLeft(inner, this);
                union.setRight(this.parseComparison(), this);
                inner = union;
            }
            // A missing ')' is not reported, because the result of take is ignored.
            this.take(")");
            UnaryNode parens = UnaryNode.parens();
            parens.setOperand(inner);
            return parens;
        }
        if (c == '"') {
            return Placeholder.of(this.readText());
        }
        if (c == '{') {
            return this.parseArray();
        }
        if (c == '#') {
            return this.readError();
        }
        // A leading sign is never part of the number; parseUnary has already taken it.
        if ((c >= '0' && c <= '9') || c == '.') {
            return this.readNumber();
        }
        // Letters, '$', '_' and a quoted sheet name all go to parseWord.
        return this.parseWord();
    }

    private String readText() {
        StringBuilder b = new StringBuilder();
        // Skips the opening quote. A doubled quote keeps one quote, so "a""b" reads as a"b.
        // Unterminated text runs to the end with no error.
        this.index++;
        while (this.index < this.text.length) {
            char c = this.text[this.index++];
            if (c == '"') {
                if (this.index < this.text.length && this.text[this.index] == '"') {
                    this.index++;
                } else {
                    break;
                }
            }
            b.append(c);
        }
        return b.toString();
    }

    private Element3 readError() {
        String[] names = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};
        byte[] codes = {0, 7, 15, 23, 29, 36, 42};
        // take is case sensitive, so "#n/a" does not match and is reported as unknown.
        for (int i = 0; i < names.length; i++) {
            if (this.take(names[i])) {
                return new ByteConstant(codes[i]);
            }
        }
        this.reportError("Unknown error value at " + this.index);
        // Only the '#' is skipped, so the rest of the word is left for the caller.
        this.index++;
        return new ByteConstant((byte) 29);
    }

    /**
     * A whole number up to 65535 becomes token 30, any other number token 31.
     */
    private Element3 readNumber() {
        int start = this.index;
        // Digits and dots are scanned freely, so "1.2.3" or a bare "1E" reaches parseDouble, which
        // throws NumberFormatException; compile does not catch it.
        while (this.index < this.text.length && (Character.isDigit(this.text[this.index]) || this.text[this.index] == '.')) {
            this.index++;
        }
        if (this.index < this.text.length && (this.text[this.index] == 'E' || this.text[this.index] == 'e')) {
            this.index++;
            if (this.index < this.text.length && (this.text[this.index] == '+' || this.text[this.index] == '-')) {
                this.index++;
            }
            while (this.index < this.text.length && Character.isDigit(this.text[this.index])) {
                this.index++;
            }
        }
        double value = Double.parseDouble(new String(this.text, start, this.index - start));
        // 3 and 1E3 become token 30 holding the int value. 2.5 and 70000 become token 31.
        if (value == Math.rint(value) && value <= 65535) {
            return new DoubleConstant((int) value);
        }
        return new LongConstant(value);
    }

    /**
     * An array constant: items split by ',' within a row and by ';' between rows.
     */
    private Element3 parseArray() {
        // Skips the '{'. The end of the text counts as '}', so "{}" or a trailing "{" reaches
        // readNumber with no digits and parseDouble throws.
        this.index++;
        ArrayList rows = new ArrayList();
        ArrayList row = new ArrayList();
        while (true) {
            Element3 item;
            // A '-' before text, an error or a boolean is taken and then dropped; it only negates
            // numbers.
            boolean negative = this.take("-");
            this.skipSpaces();
            char c = this.index < this.text.length ? this.text[this.index] : '}';
            if (c == '"') {
                item = Placeholder.of(this.readText());
            } else if (c == '#') {
                item = this.readError();
            } else if (this.take("TRUE")) {
                item = BooleanConstant.TRUE;
            } else if (this.take("FALSE")) {
                item = BooleanConstant.FALSE;
            } else {
                // Every number, whole or not, is stored as token 31, with its sign applied here.
                Element3 number = this.readNumber();
                double value = number.getType() == 30 ? ((DoubleConstant) number).getValue()
                        : ((LongConstant) number).getValue();
                item = new LongConstant(negative ? -value : value);
            }
            row.add(item);
            // After an item, ',' continues the row and ';' closes it and starts a new one.
            // Anything else ends the array after an optional '}': "{1,-2;3}" gives rows [1,-2] and
            // [3]. Rows of different lengths are kept as they are.
            if (this.take(",")) {
                continue;
            }
            rows.add(row);
            if (this.take(";")) {
                row = new ArrayList();
                continue;
            }
            this.take("}");
            break;
        }
        Element3[][] items = new Element3[rows.size()][];
        for (int i = 0; i < items.length; i++) {
            ArrayList r = (ArrayList) rows.get(i);
            items[i] = new Element3[r.size()];
            for (int j = 0; j < items[i].length; j++) {
                items[i][j] = (Element3) r.get(j);
            }
        }
        return new ArrayValue(items);
    }

    /**
     * A function call, TRUE or FALSE, a cell or area (with a sheet of this book before '!'), or a
     * defined name.
     */
    private Element3 parseWord() {
        int start = this.index;
        String sheet = null;
        // A quoted sheet name runs to the next quote with no escapes, and the '!' after it is
        // optional.
        if (this.text[this.index] == '\'') {
            int close = this.index + 1;
            while (close < this.text.length && this.text[close] != '\'') {
                close++;
            }
            sheet = new String(this.text, start + 1, close - start - 1);
            this.index = close + 1;
            this.take("!");
            start = this.index;
        }
        // A word may hold letters, digits, '$', '_' and '.', which covers cells, names and dotted
        // function names.
        while (this.index < this.text.length && (Character.isLetterOrDigit(this.text[this.index])
                || this.text[this.index] == '$' || this.text[this.index] == '_' || this.text[this.index] == '.')) {
            this.index++;
        }
        String word = new String(this.text, start, this.index - start);
        // "Sheet1!A1": the word before '!' becomes the sheet, and the cell part after it allows
        // only letters, digits and '$'.
        if (sheet == null && this.index < this.text.length && this.text[this.index] == '!') {
            this.index++;
            sheet = word;
            start = this.index;
            while (this.index < this.text.length && (Character.isLetterOrDigit(this.text[this.index])
                    || this.text[this.index] == '$')) {
                this.index++;
            }
            word = new String(this.text, start, this.index - start);
        }
        // A '(' only starts a call when there is no sheet prefix; the word as read is the function
        // name.
        if (sheet == null && this.take("(")) {
            return this.parseCall(word);
        }
        if (sheet == null && word.equalsIgnoreCase("TRUE")) {
            return BooleanConstant.TRUE;
        }
        if (sheet == null && word.equalsIgnoreCase("FALSE")) {
            return BooleanConstant.FALSE;
        }
        // row is preset to -1, and a row still negative after RangeParser.parse means the word is
        // not a cell, so it is looked up as a name.
        int[] row = {-1};
        int[] col = {-1};
        RangeParser.parse(word, row, col);
        if (row[0] < 0) {
            return this.nameOrError(word);
        }
        int[] lastRow = {row[0]};
        int[] lastCol = {col[0]};
        String last = word;
        boolean area = false;
        int mark = this.index;
        // After ':' the second cell is read. If it does not parse, index goes back to mark,
        // leaving the ':' for compile to report, and the reference stays a single cell.
        if (this.take(":")) {
            this.skipSpaces();
            int from = this.index;
            while (this.index < this.text.length && (Character.isLetterOrDigit(this.text[this.index])
                    || this.text[this.index] == '$')) {
                this.index++;
            }
            last = new String(this.text, from, this.index - from);
            lastRow[0] = -1;
            RangeParser.parse(last, lastRow, lastCol);
            area = lastRow[0] >= 0;
            if (!area) {
                this.index = mark;
                lastRow[0] = row[0];
                lastCol[0] = col[0];
                last = word;
            }
        }
        int sheetIndex = 0;
        // 36 is a cell and 37 an area; a sheet prefix adds 22, so "Sheet1!A1:B2" gives 59.
        int code = area ? 37 : 36;
        if (sheet != null) {
            sheetIndex = this.sheetIndex(sheet);
            if (sheetIndex < 0) {
                this.reportError("Unknown sheet " + sheet);
                // 23 is the code readError gives "#REF!".
                return new ByteConstant((byte) 23);
            }
            code += 22;
        }
        // A column is absolute when the text starts with '$'. A row is absolute when a '$' follows
        // the first character. "$A$1" marks both, "A$1" only the row, and "$A1" only the column.
        return TokenFactory.fromArea(new AreaRef((byte) code, sheetIndex, row[0], col[0], lastRow[0], lastCol[0],
                isAbsoluteRow(word), word.startsWith("$"), isAbsoluteRow(last), last.startsWith("$")));
    }

    private static boolean isAbsoluteRow(String cell) {
        return cell.indexOf('$', 1) > 0;
    }

    /**
     * The entry of the book's sheet-reference table for that one sheet of this book, or -1.
     */
    private int sheetIndex(String name) {
        Worksheets book = this.workbook.getSheets();
        // Only entries that point at this book, cover a single sheet within the sheet count and
        // carry the name, ignoring case, match. The result is the entry's position in that table,
        // not the sheet number, so a sheet with no such entry counts as unknown.
        for (int i = 0; i < book.externalSheets.size(); i++) {
            ExternalSheetRef ref = book.externalSheets.get(i);
            if (ref.bookIndex == book.getLocalBookIndex() && ref.firstSheet == ref.lastSheet
                    && ref.firstSheet < book.getCount() && name.equalsIgnoreCase(book.get(ref.firstSheet).getQualifier())) {
                return i;
            }
        }
        return -1;
    }

    private Element3 nameOrError(String word) {
        ArrayList names = this.workbook.getNames().items;
        for (int i = 0; i < names.size(); i++) {
            if (word.equalsIgnoreCase(((NamedRange) names.get(i)).name)) {
                // Name indexes are 1-based: the first defined name gives 1.
                return TokenFactory.fromNameIndex(i + 1);
            }
        }
        // 29 is the code readError gives "#NAME?".
        this.reportError("Unknown name " + word);
        return new ByteConstant((byte) 29);
    }

    private Element3 parseCall(String name) {
        ArrayList args = new ArrayList();
        if (!this.take(")")) {
            while (true) {
                this.skipSpaces();
                char c = this.index < this.text.length ? this.text[this.index] : ')';
                // An empty slot before ',' or ')' becomes a missing argument, so "IF(A1,,2)" has
                // three arguments. The end of the text counts as ')', so a trailing "SUM(" gets
                // one missing argument.
                args.add(c == ',' || c == ')' ? MissingArgument.INSTANCE : this.parseComparison());
                if (!this.take(",")) {
                    break;
                }
            }
            this.take(")");
        }
        Element3[] list = new Element3[args.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = (Element3) args.get(i);
        }
        // Arguments are parsed before the name is looked up, so their errors are reported before
        // an unknown function is.
        FunctionInfo function = FunctionInfo.byName(name);
        if (function == null) {
            this.reportError("Unknown function " + name);
            return new ByteConstant((byte) 29);
        }
        return FuncBuilder.create(function, list, this);
    }
}
