package app.stream;

public class RuntimeConfig
{
   /**
    * Set when sources report exact positions and seek back, so zip entries are found again by
    * their offsets instead of by rescanning.
    */
   public static boolean seekableStreams;

   public static String getProperty(final String key)
   {
      return System.getProperty(key);
   }
}
