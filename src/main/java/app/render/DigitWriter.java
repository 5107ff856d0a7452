/*
 * Appends the whole and fraction digit runs of a char array, sharing a ConvertState.
 */
package app.render;

interface DigitWriter {

    public int appendWhole(char[] digits, int start, int dot, StringBuilder sb, ConvertState state);

    public int appendFraction(char[] digits, int dot, int end, StringBuilder sb, ConvertState state);
}
