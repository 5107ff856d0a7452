/*
 * Chart reference of kind 3 that carries a text value.
 */
package app.render;

class StringToken extends ChartRef {
   String text;

   @Override
   int kind() {
      return 3;
   }
}
