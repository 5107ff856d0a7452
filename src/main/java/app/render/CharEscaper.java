/*
 * Rewrites format letters one character at a time. appendWhole turns H and h into t and Y and y
 * into å, and backslash-escapes a literal t or å. appendFraction maps the other way, t to h and å
 * to y, and escapes H, h, Y and y. Each handled letter sets eval.code and returns the next index.
 * Any other character goes to Affix.appendLiteral, whose returned index is used, and eval.code is
 * not set.
 */
package app.render;

class CharEscaper implements DigitWriter {
   @Override
   public int appendWhole(char[] fmt, int i, int end, StringBuilder buf, ConvertState eval) {
      byte state;
      switch(fmt[i]) {
      case 'H':
         buf.append('t');
         state = 25;
         break;
      case 'Y':
         buf.append('å');
         state = 17;
         break;
      case 'h':
         buf.append('t');
         state = 25;
         break;
      case 't':
         buf.append('\\').append(fmt[i]);
         state = 48;
         break;
      case 'y':
         buf.append('å');
         state = 17;
         break;
      case 'å':
         buf.append('\\').append(fmt[i]);
         state = 48;
         break;
      default:
         return Affix.appendLiteral(fmt, i, end, buf);
      }

      eval.code = state;
      ++i;
      return i;
   }

   @Override
   public int appendFraction(char[] fmt, int i, int end, StringBuilder buf, ConvertState eval) {
      byte state;
      switch(fmt[i]) {
      case 'H':
         buf.append('\\').append(fmt[i]);
         state = 48;
         break;
      case 'Y':
         buf.append('\\').append(fmt[i]);
         state = 48;
         break;
      case 'h':
         buf.append('\\').append(fmt[i]);
         state = 48;
         break;
      case 't':
         buf.append('h');
         state = 25;
         break;
      case 'y':
         buf.append('\\').append(fmt[i]);
         state = 48;
         break;
      case 'å':
         buf.append('y');
         state = 17;
         break;
      default:
         return Affix.appendLiteral(fmt, i, end, buf);
      }

      eval.code = state;
      ++i;
      return i;
   }
}
