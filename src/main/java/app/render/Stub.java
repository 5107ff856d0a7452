/*
 * Holder whose constructor takes a Worksheets and does nothing with it.
 */
package app.render;

class Stub {
   Stub(Worksheets wb) {
   }
}
