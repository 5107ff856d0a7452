package app.stream;

import app.render.io.core.streams.SourceStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An in-memory stream that moves both ways and allows in-place writes over its existing bytes.
 */
public abstract class SeekableStream extends SourceStream
{
   public abstract void writeByte(byte value) throws IOException;

   public abstract void setLength(long newLength);

   public abstract byte[] toByteArray() throws IOException;

   public abstract boolean isSeekable();

   /**
    * Returns the distance actually moved, negative when moving back.
    */
   public abstract long seekRelative(long relativePosition);

   public abstract void flush();

   public abstract boolean isWritable();

   public abstract OutputStream asOutputStream();

   public abstract InputStream asStream();

   public abstract boolean isReadable();

   public abstract void write(byte[] b, int off, int len) throws IOException;
}
