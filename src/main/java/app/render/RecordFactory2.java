/*
 * Declares a factory that builds an Encoder for a Request.
 */
package app.render;

public interface RecordFactory2 {
   Encoder createEncoder(Request request);
}
