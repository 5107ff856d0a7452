/*
 * Wraps a cell area together with the view context it is evaluated in. evaluate runs a
 * ReferenceEvaluator over the area, using the stored context or, when that context has no source,
 * a temporary one that is disposed afterwards. resolveValue picks the one cell of the area that
 * lines up with the context's row and column. toString prefixes the area text with a book or sheet
 * qualifier taken from the area's external reference.
 */
package app.render;

import app.render.common.util.StringUtil;

public class CellRef {
   private CellArea sheet;
   private ViewChange context;
   private Document2 currentSheet;

   CellRef(CellArea sheet, ViewChange context) {
      this.sheet = sheet;
      this.context = context;
      this.currentSheet = context.sheet;
   }

   /**
    * Temporary context for evaluations when the stored context has no source; evaluate disposes it
    * after use.
    */
   private ViewChange createContext() {
      ContextOptions sharing = new ContextOptions();
      sharing.active = true;
      sharing.tracked = false;
      ViewChange ctx = new ViewChange(this.currentSheet, 3, sharing);
      ctx.mode = 1;
      return ctx;
   }

   CellArea getSheet() {
      return this.sheet;
   }

   /**
    * An evaluator error yields the text "#REF!", and a single-cell area does not use either
    * offset.
    */
   public Object evaluate(int colOffset, int rowOffset) {
      ReferenceEvaluator parser = new ReferenceEvaluator(32, this.sheet);
      ViewChange ctx = this.context.source == null ? this.createContext() : this.context;
      Object result;
      if (parser.hasError(ctx)) {
         result = "#REF!";
      } else {
         result = (this.sheet.isSingleCell() ? parser.evaluateSingle(ctx) : parser.evaluateAt(new int[]{colOffset, rowOffset}, ctx, false)).getValue(ctx);
      }

      // a temporary context has to be released again
      if (ctx != this.context) {
         ctx.dispose();
      }

      return result;
   }

   boolean sameTarget(CellRef other) {
      return this.sheet.equals(other.sheet);
   }

   /**
    * A single-cell area uses offset (0, 0). Otherwise the context's row or column must fall inside
    * the area, or the result is "#VALUE!", and offsets are measured from the area's first row and
    * column. For example, a single-column area starting at row 3, with the context on row 5,
    * evaluates offset (0, 2).
    */
   Object resolveValue() {
      if (this.sheet.isSingleCell()) {
         return this.evaluate(0, 0);
      } else if (this.sheet.isSingleColumn()) {
         if (!this.sheet.containsRow(this.context.row)) {
            return "#VALUE!";
         } else {
            int row = this.context.row - this.sheet.getRow();
            return this.evaluate(0, row);
         }
      } else if (!this.sheet.containsColumn(this.context.column)) {
         return "#VALUE!";
      } else if (this.sheet.isSingleRow()) {
         int col = this.context.column - this.sheet.getColumn();
         return this.evaluate(col, 0);
      } else if (!this.sheet.containsRow(this.context.row)) {
         return "#VALUE!";
      } else {
         int col = this.context.column - this.sheet.getColumn();
         int row = this.context.row - this.sheet.getRow();
         return this.evaluate(col, row);
      }
   }

   public int getWidth() {
      return this.sheet.getRow();
   }

   public int getHeight() {
      return this.sheet.getColumn();
   }

   @Override
   public String toString() {
      StringBuilder buf = new StringBuilder();
      ExternalSheetRef ref = this.sheet.getExternalRef();
      Document2 document;
      // Sheet and book indices are masked with 0xffff, so they are read as unsigned 16-bit values.
      if (ref != null) {
         Worksheets book = this.currentSheet.workbook.getSheets();
         if (((short)ref.firstSheet & 0xffff) == 0xfffe && ((short)ref.lastSheet & 0xffff) == 0xfffe && book.getExternalBooks().get((short)ref.bookIndex & 0xffff).getType() == 5) {
            document = this.currentSheet;
            buf.append(document.getQualifier()).append('!');
         } else if (((short)ref.bookIndex & 0xffff) == book.getLocalBookIndex()) {
            if (ref.firstSheet == ref.lastSheet) {
               if (((short)Math.max(ref.firstSheet, ref.lastSheet) & 0xffff) >= book.getCount()) {
                  this.sheet.appendTo(buf);
                  return StringUtil.toText(buf);
               }
            } else {
               if (((short)Math.max(ref.firstSheet, ref.lastSheet) & 0xffff) >= book.getCount()) {
                  this.sheet.appendTo(buf);
                  return StringUtil.toText(buf);
               }

               buf.append(book.get((short)ref.firstSheet & 0xffff).getQualifier()).append(':');
            }

            Document2 sheet = book.get((short)ref.lastSheet & 0xffff);
            buf.append(sheet.getQualifier()).append('!');
         } else {
            // An external book is written as "[name]", followed by its first sheet name only when
            // the names array covers the larger sheet index.
            Names rec = book.getExternalBooks().get((short)ref.bookIndex & 0xffff);
            buf.append('[').append(rec.getName()).append(']');
            if (rec.getNames() != null && ((short)Math.max(ref.firstSheet, ref.lastSheet) & 0xffff) < rec.getNames().length) {
               buf.append(rec.getNames()[(short)ref.firstSheet & 0xffff]).append('!');
            }
         }
      } else {
         document = this.currentSheet;
         buf.append(document.getQualifier()).append('!');
      }

      this.sheet.appendTo(buf);
      return StringUtil.toText(buf);
   }
}
