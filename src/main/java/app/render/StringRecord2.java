/*
 * Record of type 577 carrying a text node's string, sized at four bytes plus two per character.
 */
package app.render;

class StringRecord2 extends BaseRecord {
   StringRecord2(TextElement node) {
      this.recordType = 577;
      String value = node.getText();
      this.data = new byte[value.length() * 2 + 4];
      BiffStrings.writeString(this.data, 0, value);
   }
}
