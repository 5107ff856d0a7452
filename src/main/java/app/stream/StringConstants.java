/*
 * Holds four string constants, each built once when the interface is initialized by passing a byte
 * array to Decoder.decode.
 */
package app.stream;

import app.stream.util.Decoder;

public interface StringConstants
{
   public static final String primary = Decoder.decode(
         new byte[] {
      });
   public static final String secondary = Decoder.decode(
         new byte[] {
      });
   public static final String tertiary = Decoder.decode(
         new byte[] {
      });
   public static final String quaternary = Decoder.decode(
         new byte[] {
      });
}
