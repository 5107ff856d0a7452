/*
 * Presents the bytes of one array between start (inclusive) and end (exclusive) as a seekable
 * stream, keeping a single cursor pos as an absolute array index. Reads copy bytes out of the
 * array. When the stream is writable, writes overwrite bytes in place but can never go past end.
 * position(), seek() and length() work relative to start, while pos, markPos and available() use
 * absolute indices. slice() and copy() build a new stream over the same array and region, with its
 * own cursor.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ArrayByteStream extends SeekableStream
{
   /**
    * Backing array, shared with every slice, so writes made through one stream are seen by the
    * others.
    */
   final private byte[] data;

   final private boolean readOnly;

   final private int start;

   /**
    * Exclusive limit: reads stop here and writes may not cross it.
    */
   final private int end;

   /**
    * Absolute index of the next byte; read, skip and seekRelative keep it between start and end.
    */
   private int pos;

   private int markPos;

   /**
    * The region is position to position+length; e.g. position 4, length 10 gives start 4, end 14,
    * and position() 0.
    */
   public ArrayByteStream(final byte[] data, final int position, final int length, final boolean isReadWrite)
   {
      this.data = data;
      this.start = position;
      this.end = length + position;
      this.readOnly = !isReadWrite;
      this.markPos = this.pos = position;
   }

   public ArrayByteStream(final byte[] data, final boolean isReadWrite)
   {
      this.data = data;
      this.start = 0;
      this.end = data.length;
      this.readOnly = !isReadWrite;
      this.markPos = this.pos = 0;
   }

   @Override
   public void writeByte(final byte value) throws IOException
   {
      // Only bytes already inside the region can be replaced, so the stream never grows.
      if (this.readOnly)
      {
         throw new IOException("Stream is readonly");
      }
      else if (this.pos < this.end)
      {
         this.data[this.pos++] = value;
      }
      else
      {
         throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but current position exceeds the original data length");
      }
   }

   @Override
   public synchronized int available()
   {
      // Counts from the absolute cursor to end, so it does not depend on start.
      return this.end - this.pos;
   }

   @Override
   public void setLength(final long newLength)
   {
      // Thrown whether or not the stream is writable, because the region's length is fixed.
      throw new UnsupportedOperationException("The stream is readonly, its length cannot be changed.");
   }

   @Override
   public byte[] toByteArray()
   {
      // Copies only the region, not the whole backing array.
      final byte[] result = new byte[this.end - this.start];
      System.arraycopy(this.data, this.start, result, 0, result.length);
      return result;
   }

   @Override
   public void seek(final long position)
   {
      if (position >= this.end)
      {
         this.pos = this.end;
      }
      else
      {
         // The argument is relative, so start is added: with start 4, seek(3) puts pos at 7.
         this.pos = (int) (position + this.start);

         // When start is above zero the sum can still pass end; e.g. start 4, end 14, seek(12)
         // gives 16, which is clamped to 14.
         if (this.pos > this.end)
         {
            this.pos = this.end;
         }
      }
   }

   @Override
   public boolean isSeekable()
   {
      return true;
   }

   @Override
   public long seekRelative(long relativePosition)
   {
      if (relativePosition > 0)
      {
         return this.skip(relativePosition);
      }
      else
      {
         // A backward move stops at start, and the return value is the distance actually moved:
         // with start 0, pos 3 and -5, pos becomes -2, so 2 is added back and -3 is returned.
         this.pos += relativePosition;

         if (this.pos < this.start)
         {
            relativePosition += this.start - this.pos;
            this.pos = this.start;
         }

         return relativePosition;
      }
   }

   @Override
   public long length()
   {
      return this.end - this.start;
   }

   @Override
   public void flush()
   {
      // writes go straight into the backing array, nothing to flush
   }

   @Override
   public boolean isWritable()
   {
      return !this.readOnly;
   }

   @Override
   public long position()
   {
      return this.pos - this.start;
   }

   public ArrayByteStream slice()
   {
      // The new stream starts at the beginning of the region with the same writability; the mark
      // is not carried over.
      return new ArrayByteStream(this.data, this.start, this.end - this.start, !this.readOnly);
   }

   @Override
   public ByteStream copy()
   {
      return this.slice();
   }

   @Override
   public void mark(final int readlimit)
   {
      // readlimit is ignored, so the mark stays valid until it is replaced.
      this.markPos = this.pos;
   }

   @Override
   public boolean markSupported()
   {
      return true;
   }

   @Override
   public OutputStream asOutputStream()
   {
      throw new UnsupportedOperationException("The stream is readonly.");
   }

   @Override
   public InputStream asInputStream()
   {
      return this;
   }

   @Override
   public InputStream asStream()
   {
      return this;
   }

   @Override
   public boolean isReadable()
   {
      return true;
   }

   @Override
   public synchronized int read() throws IOException
   {
      // Masking with 255 returns the byte as 0..255, which keeps it apart from the -1 end marker.
      return this.pos < this.end ? this.data[this.pos++] & 255 : -1;
   }

   @Override
   public synchronized int read(final byte[] b, final int off, int len) throws IOException
   {
      if (this.end <= this.pos)
      {
         return -1;
      }

      // A request longer than what is left is cut down to the remaining bytes, so the return value
      // can be smaller than len.
      if (this.pos + len > this.end)
      {
         len = this.end - this.pos;
      }

      System.arraycopy(this.data, this.pos, b, off, len);
      this.pos += len;
      return len;
   }

   @Override
   public synchronized void reset()
   {
      this.pos = this.markPos;
   }

   @Override
   public synchronized long skip(long n)
   {
      this.pos += n;

      // An overshoot is clamped to end and the return value is reduced to the bytes actually
      // skipped.
      if (this.pos > this.end)
      {
         n -= this.pos - this.end;
         this.pos = this.end;
      }

      return n;
   }

   @Override
   public void write(final byte[] b, final int off, final int len) throws IOException
   {
      if (this.readOnly)
      {
         throw new IOException("Stream is readonly");
      }
      else if (this.end < this.pos + len)
      {
         throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but currently there is no enough data space");
      }
      else
      {
         System.arraycopy(b, off, this.data, this.pos, len);
         this.pos += len;
      }
   }
}
