package app.render.common.util.format;

/**
 * Names of formula token codes, for messages. Operand codes of 64 and up are the value and array
 * forms of the code 32 or 64 below and get a V or an A after the name.
 */
public class TokenNames {
    private static final String[] NAMES = {
        null, "Exp", "Tbl", "Add", "Sub", "Mul", "Div", "Power", "Concat", "Lt", "Le", "Eq", "Ge",
        "Gt", "Ne", "Isect", "Union", "Range", "Uplus", "Uminus", "Percent", "Paren", "MissArg",
        "Str", "Extended", "Attr", null, null, "Err", "Bool", "Int", "Num", "Array", "Func",
        "FuncVar", "Name", "Ref", "Area", "MemArea", "MemErr", "MemNoMem", "MemFunc", "RefErr",
        "AreaErr", "RefN", "AreaN", "MemAreaN", "MemNoMemN", null, null, null, null, null, null,
        null, null, null, "NameX", "Ref3d", "Area3d", "RefErr3d", "AreaErr3d", null, null
    };

    /**
     * Appends the token's name, or its number when it has none.
     */
    public static void appendToken(StringBuilder b, byte token) {
        int code = token & 0xFF;
        String name = null;
        if (code < 32) {
            name = NAMES[code];
        } else if (code < 128) {
            name = NAMES[(code & 0x1F) | 0x20];
        }
        if (name == null) {
            b.append(code);
            return;
        }
        b.append(name);
        if (code >= 96) {
            b.append('A');
        } else if (code >= 64) {
            b.append('V');
        }
    }
}
