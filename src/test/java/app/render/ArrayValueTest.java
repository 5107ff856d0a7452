/*
 * Tests an array value's text form, its compiled forms, how it takes content from a union chain,
 * and how it refuses items that are not constants.
 */
package app.render;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ArrayValueTest {
    private static Element3 number(double value) {
        return new LongConstant(value);
    }

    @Test
    public void printsRowsAndItems() {
        ArrayValue array = new ArrayValue(new Element3[][]{{number(1), number(2)}, {number(3), number(4)}});
        // Items in a row are joined by commas and rows by semicolons.
        assertEquals("{1,2;3,4}", array.toString());
        ArrayValue mixed = new ArrayValue(new Element3[][]{{Placeholder.of("a\"b"), BooleanConstant.TRUE}, {new ByteConstant((byte) 42), number(1.5)}});
        // A quote inside a string is doubled, and a byte constant of 42 prints as #N/A.
        assertEquals("{\"a\"\"b\",TRUE;#N/A,1.5}", mixed.toString());
        assertEquals("{}", new ArrayValue().toString());
    }

    @Test
    public void compilesToValues() {
        CompileContext ctx = new CompileContext(new Workbook(), null, false);
        // One row compiles to a horizontal array of count 2, holding an integer tile with 1.0 and
        // a string tile.
        CompiledArray row = (CompiledArray) new ArrayValue(new Element3[][]{{number(1), Placeholder.of("a")}}).compile(null, ctx);
        assertFalse(row.vertical);
        assertEquals(2, row.count);
        assertEquals(1.0, ((IntegerTile) row.items[0]).getValue(), 0);
        assertEquals("a", ((StringTile) row.items[1]).getValue());
        assertSame(ElementType.DEFAULT, row.fallback);
        // A single column compiles to a vertical array that keeps the boolean constant as the same
        // object.
        CompiledArray column = (CompiledArray) new ArrayValue(new Element3[][]{{BooleanConstant.FALSE}, {number(2)}}).compile(null, ctx);
        assertTrue(column.vertical);
        assertSame(BooleanConstant.FALSE, column.items[0]);
        // Two rows of two compile to a matrix indexed by row, then column.
        CompiledMatrix matrix = (CompiledMatrix) new ArrayValue(new Element3[][]{{number(1), number(2)}, {number(3), number(4)}}).compile(null, ctx);
        assertEquals(4.0, ((IntegerTile) matrix.rows[1][1]).getValue(), 0);
    }

    @Test
    public void takesContentFromUnionChain() {
        CompileContext ctx = new CompileContext(new Workbook(), null, false);
        ElementChain rest = ElementChain.union();
        rest.setLeft(number(2), ctx);
        rest.setRight(number(3), ctx);
        ElementChain chain = ElementChain.union();
        chain.setLeft(number(1), ctx);
        chain.setRight(rest, ctx);
        ArrayValue array = new ArrayValue();
        // A union whose right side is another union flattens into one row, {1,2,3}.
        assertTrue(array.setContent(chain, ctx));
        assertEquals("{1,2,3}", array.toString());
        assertTrue(array.setContent(number(7), ctx));
        assertEquals("{7}", array.toString());
        // Null content is refused: it returns false and records the error in the context.
        assertFalse(array.setContent(null, ctx));
        assertEquals("[Array cannot be empty]", ctx.errors.toString());
    }

    @Test
    public void refusesItemsThatAreNotConstants() {
        CompileContext ctx = new CompileContext(new Workbook(), null, false);
        Emitter emitter = new Emitter();
        ArrayValue array = new ArrayValue(new Element3[][]{{number(1), MissingArgument.INSTANCE}});
        // A missing argument is not a constant, so measure returns null and records an error.
        assertEquals(null, array.measure(null, ctx, emitter));
        assertEquals("[Unsupported token for Array: ]", ctx.errors.toString());
    }
}
