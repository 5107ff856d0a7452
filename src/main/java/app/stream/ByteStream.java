package app.stream;

import java.io.InputStream;

/**
 * A byte stream with a cursor that reads, seeks and reports its position; asInputStream reads
 * from that same cursor.
 */
public abstract class ByteStream extends InputStream
{
   public abstract void seek(long position);

   public abstract long position();

   public abstract long length();

   /**
    * A new stream at 0 over the same bytes, with a cursor of its own.
    */
   public abstract ByteStream copy();

   public InputStream asInputStream()
   {
      return this;
   }
}
