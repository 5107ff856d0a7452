/*
 * Holds print fields; only quality (2) and dpi (1200) start non-default.
 */
package app.render;

class PrintSettings {
   String title;
   Encoding encoder;
   byte[] data;
   int quality;
   int[] heights;
   int offset;
   int length;
   String name;
   int[] widths;
   int dpi;

   PrintSettings() {
      this.quality = 2;
      this.dpi = 1200;
   }
}
