/*
 * Holds a cell's primary and secondary Values, which store numbers or colours. Setters either
 * replace or update a Value and then invalidate the document's target when it is a Formula.
 * getResult and buildResult resolve colours using the cursor and a Layout taken from that same
 * target. Merging copies each Value into a new instance.
 */
package app.render;

public class NumericCell extends Node {
   Value primary;
   private Document document;
   Value secondary;
   DocumentHandle cursor;

   /**
    * Both Values start as fresh Value(true) objects. The document may be null here: resolveValue
    * allows that, but the colour setters need it.
    */
   NumericCell(Document document, DocumentHandle cursor) {
      this.primary = new Value(true);
      this.secondary = new Value(true);
      this.document = document;
      this.cursor = cursor;
   }

   @Override
   int getType() {
      return 2;
   }

   public void addDouble(double value) {
      // Replaces primary with a Value built from the current one, rather than changing it in
      // place.
      this.primary = Value.withDouble(this.primary, value);
   }

   void addInt(int value) {
      this.primary = Value.withInt(this.primary, value);
   }

   @Override
   void mergeFrom(Node node, CopyOptions context) {
      this.mergeCells((NumericCell)node, context);
   }

   void mergeCells(NumericCell other, CopyOptions context) {
      // A null on the other cell is copied as a null here. Otherwise the contents go into a new
      // Value, so this cell never takes the other cell's reference.
      if (other.primary != null) {
         this.primary = new Value(true);
         this.primary.copyFrom(other.primary, context);
      } else {
         this.primary = null;
      }

      if (other.secondary != null) {
         this.secondary = new Value(true);
         this.secondary.copyFrom(other.secondary, context);
      } else {
         this.secondary = null;
      }

   }

   void writeValue(Color color) {
      // Updates the existing primary in place. Unlike setValue, this keeps whatever else that
      // Value holds.
      this.primary.setInt(2, color.toRgb());
      if (this.getDocumentValue() instanceof Formula) {
         ((Formula)this.getDocumentValue()).invalidate();
      }

   }

   boolean isEqualTo(NumericCell other, CompareContext context) {
      // Both primary and secondary must compare equal, and primary is checked first.
      return !Value.areEqual(this.primary, other.primary, context) ? false : Value.areEqual(this.secondary, other.secondary, context);
   }

   Layout resolveValue() {
      // Returns a Layout only when the target is a Formula or a ContentSheet that has a layout. A
      // missing document or any other target gives null.
      if (this.document == null) {
         return null;
      } else {
         Object value = this.getDocumentValue();
         if (value instanceof Formula) {
            return ((Formula)value).getLayout();
         } else {
            if (value instanceof ContentSheet) {
               ContentSheet sheet = (ContentSheet)value;
               if (sheet.hasLayout()) {
                  return (Layout)sheet.getContent().getValue();
               }
            }

            return null;
         }
      }
   }

   void writeSecondary(Color color) {
      this.secondary.setInt(2, color.toRgb());
      if (this.getDocumentValue() instanceof Formula) {
         ((Formula)this.getDocumentValue()).invalidate();
      }

   }

   Object getDocumentValue() {
      // Unlike resolveValue, this does not check for a null document, so every setter that
      // invalidates a Formula needs one.
      return this.document.owner.target;
   }

   public void setValue(Color color) {
      this.primary = new Value(true, 2, color.toRgb());
      if (this.getDocumentValue() instanceof Formula) {
         ((Formula)this.getDocumentValue()).invalidate();
      }

   }

   Color buildResult() {
      return this.secondary.resolveColor(this.cursor, this.resolveValue());
   }

   int getCount() {
      return Value.toInt(this.primary);
   }

   public Color getResult() {
      return this.primary.resolveColor(this.cursor, this.resolveValue());
   }

   public double getNumber() {
      return Value.toDouble(this.primary);
   }
}
