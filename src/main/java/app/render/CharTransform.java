/*
 * Rewrites one format letter per call between two letter sets. appendWhole turns D, H, M, S and Y
 * (either case) into n, ó, h or p, m and é, and escapes n, p, é and ó. appendFraction maps N, P,
 * M, H, é and ó back and escapes D, S and Y. Each call stores a number for the emitted letter in
 * state.code and returns the next unread index.
 */
package app.render;

import app.render.common.util.TextUtil;

class CharTransform implements DigitWriter {
   /**
    * Set after an H or S letter is written, so the next run of M letters takes the p form; cleared
    * once that happens, which means one instance must see a format's letters in order.
    */
   private boolean afterSeparator;

   CharTransform() {
      super();
      this.afterSeparator = false;
   }

   @Override
   public int appendWhole(char[] chars, int pos, int end, StringBuilder out, ConvertState state) {
      // Reads chars[pos] without a bounds check, so callers must pass pos < end.
      switch(chars[pos]) {
      case 'D':
      case 'd':
         out.append('n');
         state.code = 19;
         return pos + 1;
      case 'H':
      case 'h':
         this.afterSeparator = true;
         out.append('ó');
         state.code = 25;
         return pos + 1;
      case 'M':
      case 'm':
         int next = pos + 1;

         // OR-ing 32 folds 'M' onto 'm', so a mixed-case run such as MmM counts as one run.
         while(next < end && (chars[next] | 32) == 'm') {
            ++next;
         }

         int count = next - pos;
         // Runs of three or more become that many h letters (MMMM gives hhhh) and skip the minute
         // test.
         if (count > 2) {
            out.append(TextUtil.repeat('h', count));
            state.code = 18;
            return next;
         }

         state.code = 18;
         char letter = 'p';
         boolean minutes = this.afterSeparator;
         if (!minutes) {
            letter = 'h';
            // look ahead: an 's' before any other date or hour letter keeps the 'p' form
            for(int scan = next; scan < end; ++scan) {
               char c = chars[scan];
               if (c == 'S' || c == 's') {
                  letter = 'p';
                  minutes = true;
                  break;
               }

               if (c == 'D' || c == 'H' || c == 'Y' || c == 'd' || c == 'h' || c == 'y') {
                  break;
               }
            }
         }

         // Example: for MM:SS the scan meets S first, giving pp with code 26; for MM/DD it stops
         // at D, giving hh with code 18.
         if (minutes) {
            state.code = 26;
            this.afterSeparator = false;
         }

         out.append(letter);
         if (count > 1) {
            out.append(letter);
         }

         return next;
      case 'N':
      case 'P':
      case 'n':
      case 'p':
      case 'é':
      case 'ó':
         // Letters that belong to the output set are escaped with a backslash so they pass through
         // as literals, with code 48.
         out.append('\\');
         out.append(chars[pos]);
         state.code = 48;
         return pos + 1;
      case 'S':
      case 's':
         this.afterSeparator = true;
         out.append('m');
         state.code = 27;
         return pos + 1;
      case 'Y':
      case 'y':
         out.append('é');
         state.code = 17;
         return pos + 1;
      default:
         return Affix.appendLiteral(chars, pos, end, out);
      }
   }

   @Override
   public int appendFraction(char[] chars, int pos, int end, StringBuilder out, ConvertState state) {
      switch(chars[pos]) {
      case 'D':
      case 'S':
      case 'Y':
      case 'd':
      case 's':
      case 'y':
         // Letters from the other set are escaped here, mirroring the escaping in appendWhole.
         out.append('\\');
         out.append(chars[pos]);
         state.code = 48;
         return pos + 1;
      case 'H':
      case 'h':
         out.append('M');
         state.code = 18;
         return pos + 1;
      case 'M':
      case 'm':
         out.append('s');
         state.code = 27;
         return pos + 1;
      case 'N':
      case 'n':
         out.append('d');
         state.code = 19;
         return pos + 1;
      case 'P':
      case 'p':
         out.append('m');
         state.code = 26;
         return pos + 1;
      case 'é':
         out.append('y');
         state.code = 17;
         return pos + 1;
      case 'ó':
         out.append('h');
         state.code = 25;
         return pos + 1;
      default:
         return Affix.appendLiteral(chars, pos, end, out);
      }
   }
}
