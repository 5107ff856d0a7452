/*
 * Writes messages to the single java.util.logging logger named "app": warn at WARNING, report at
 * INFO and log at FINE. isEnabled tells whether FINE messages pass the logger's level, so callers
 * can skip building detailed text when they would be dropped.
 */
package app.stream.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log
{
   private static final Logger LOGGER = Logger.getLogger("app");

   public static void warn(final String message)
   {
      LOGGER.warning(message);
   }

   /**
    * Whether the detailed messages that log writes are kept.
    */
   public static boolean isEnabled()
   {
      return LOGGER.isLoggable(Level.FINE);
   }

   public static void log(final String message)
   {
      LOGGER.fine(message);
   }

   public static void report(final String message)
   {
      LOGGER.info(message);
   }
}
