package app.stream.log;

import java.util.logging.Logger;

public class Log
{
   private static final Logger LOGGER = Logger.getLogger("app");

   public static void warn(final String message)
   {
      LOGGER.warning(message);
   }
}
