package app.stream.util;

/**
 * Hidden strings are not decoded here; every call fails.
 */
public class Decoder
{
   public static String decode(final byte[] data)
   {
      throw new UnsupportedOperationException("Hidden strings are not decoded");
   }
}
