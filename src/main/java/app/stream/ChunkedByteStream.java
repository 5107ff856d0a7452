/*
 * Joins slices of several byte arrays into one continuous seekable stream; slice i is
 * chunkSizes[i] bytes of chunks[i], starting at chunkOffsets[i]. The cursor is held in two forms
 * that every move keeps in step: the logical position pos, and the chunk location chunkIndex,
 * chunk, chunkPos and chunkEnd. Read, write, skip and seek first try the current chunk, and when
 * it runs out they walk forward or backward through later or earlier chunks, passing over
 * zero-sized ones. Writes only overwrite existing bytes, so totalLength never changes. copy()
 * shares the arrays but gets its own cursor at the beginning.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ChunkedByteStream extends SeekableStream
{
   /**
    * Arrays the slices are cut from; copies share them, so writes are visible across copies.
    */
   final private byte[][] chunks;

   final private int[] chunkOffsets;

   /**
    * Bytes taken from each array; indexed in parallel with chunks and chunkOffsets.
    */
   final private int[] chunkSizes;

   final private boolean readOnly;

   /**
    * Sum of all chunk sizes, computed once when the stream is built.
    */
   final private long totalLength;

   /**
    * Logical position across all chunks, from 0 to totalLength.
    */
   private long pos;

   /**
    * Cached chunks[chunkIndex], so reads and writes avoid indexing the outer array.
    */
   private byte[] chunk;

   private int chunkIndex;

   /**
    * Absolute index into chunk, not an offset from chunkOffsets[chunkIndex].
    */
   private int chunkPos;

   /**
    * Absolute exclusive end of the current slice, equal to its offset plus its size.
    */
   private int chunkEnd;

   /**
    * The mark stores only the chunk location; reset() works out pos again from it.
    */
   private int markChunkIndex;

   private int markChunkPos;

   /**
    * The copy starts at position 0 with the mark also at the start, whatever the source's cursor
    * and mark are.
    */
   private ChunkedByteStream(ChunkedByteStream source)
   {
      this.chunks = source.chunks;
      this.chunkOffsets = source.chunkOffsets;
      this.chunkSizes = source.chunkSizes;
      this.readOnly = source.readOnly;

      this.totalLength = source.totalLength;
      this.pos = 0;

      this.chunk = this.chunks[0];
      this.chunkIndex = 0;
      this.chunkPos = this.chunkOffsets[0];
      this.chunkEnd = this.chunkPos + this.chunkSizes[0];

      this.markChunkIndex = this.chunkIndex;
      this.markChunkPos = this.chunkPos;
   }

   /**
    * At least one chunk is needed because the cursor starts on chunk 0; e.g. sizes {3, 0, 5} give
    * totalLength 8.
    */
   public ChunkedByteStream(final byte[][] chunks, final int[] chunkOffset, final int[] chunkSize, final boolean isReadWrite)
   {
      this.chunks = chunks;
      this.chunkOffsets = chunkOffset;
      this.chunkSizes = chunkSize;
      this.readOnly = !isReadWrite;

      long totalLength = 0;
      for (final int length : chunkSize)
      {
         totalLength += length;
      }
      this.totalLength = totalLength;
      this.pos = 0;

      this.chunk = chunks[0];
      this.chunkIndex = 0;
      this.chunkPos = chunkOffset[0];
      this.chunkEnd = this.chunkPos + chunkSize[0];

      this.markChunkIndex = this.chunkIndex;
      this.markChunkPos = this.chunkPos;
   }

   @Override
   public void writeByte(final byte value) throws IOException
   {
      if (this.readOnly)
      {
         throw new IOException("Stream is readonly");
      }
      else if (this.chunkPos < this.chunkEnd)
      {
         this.pos++;
         this.chunk[this.chunkPos++] = value;
      }
      else
      {
         // Checking pos against totalLength first makes sure a later non-empty chunk exists before
         // moving on to it.
         if (this.pos < this.totalLength)
         {
            ++this.pos;
         }
         else
         {
            throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but current position exceeds the original data length");
         }

         // Moves to the next chunk; zero-sized chunks are passed over in the loop below, so the
         // byte lands in the first chunk that can hold it.
         this.chunkEnd = this.chunkSizes[++this.chunkIndex];
         if (this.chunkEnd > 0)
         {
            this.chunkPos = this.chunkOffsets[this.chunkIndex];
            this.chunk = this.chunks[this.chunkIndex];
            this.chunkEnd += this.chunkPos;
         }
         else
         {
            while (this.chunkEnd <= 0)
            {
               this.chunkEnd = this.chunkSizes[++this.chunkIndex];
            }

            this.chunkPos = this.chunkOffsets[this.chunkIndex];
            this.chunk = this.chunks[this.chunkIndex];
            this.chunkEnd += this.chunkPos;
         }

         this.chunk[this.chunkPos++] = value;
      }
   }

   @Override
   public int available()
   {
      // The remaining length is a long and is capped so it fits the int that available() returns.
      return (int) Math.min(this.totalLength - this.pos, Integer.MAX_VALUE);
   }

   @Override
   public void setLength(final long newLength)
   {
      throw new UnsupportedOperationException("The stream is readonly, its length cannot be changed.");
   }

   @Override
   public byte[] toByteArray() throws IOException
   {
      // The whole stream must fit in a single Java array.
      if (this.totalLength > Integer.MAX_VALUE)
      {
         throw new IOException("Length out of bound of array: " + this.totalLength);
      }

      final byte[] result = new byte[(int) this.totalLength];
      int remaining = result.length;
      int position = 0;
      for (int i = 0; ; i++)
      {
         final byte[] chunk = this.chunks[i];
         final int chunkLength = this.chunkSizes[i];

         // Once a chunk holds everything still needed, only that much is copied and the loop
         // stops; e.g. sizes {3, 5}: 3 bytes are copied, 5 remain, and chunk 1 ends the loop. With
         // totalLength 0 the first chunk copies nothing and the loop stops at once.
         if (chunkLength >= remaining)
         {
            System.arraycopy(chunk, this.chunkOffsets[i], result, position, remaining);
            break;
         }

         System.arraycopy(chunk, this.chunkOffsets[i], result, position, chunkLength);
         position += chunkLength;
         remaining -= chunkLength;
      }

      return result;
   }

   @Override
   public void seek(final long position)
   {
      if (position == this.pos)
      {
         return;
      }

      // Any target at or past the end is clamped to totalLength.
      if (position >= this.totalLength)
      {
         this.pos = this.totalLength;
         this.moveToEnd();
         return;
      }

      this.pos = position;

      // try looking for the chunk in just the first of chunks for quick seeks by small offsets
      this.chunkEnd = this.chunkSizes[0];
      // The test uses >=, so a target exactly on a chunk boundary ends up at the end of the
      // earlier chunk, and the next read or write then moves on. E.g. sizes {3, 5} with offsets
      // {10, 0} and seek(2) give chunkPos 12 and chunkEnd 13.
      if (this.chunkEnd >= position)
      {
         this.chunkIndex = 0;
         this.chunk = this.chunks[0];
         this.chunkPos = this.chunkOffsets[0];
         this.chunkEnd += this.chunkPos;
         this.chunkPos += (int) position;
         return;
      }

      // seeklen is what is left after the first chunk; e.g. seek(6) with sizes {3, 5} leaves 3, so
      // the cursor lands at index 3 of chunk 1.
      long seeklen = position - this.chunkEnd;
      this.chunkIndex = 1;
      while (true)
      {
         this.chunkEnd = this.chunkSizes[this.chunkIndex];
         if (this.chunkEnd >= seeklen)
         {
            this.chunk = this.chunks[this.chunkIndex];
            this.chunkPos = this.chunkOffsets[this.chunkIndex];
            this.chunkEnd += this.chunkPos;
            this.chunkPos += (int) seeklen;
            return;
         }

         seeklen -= this.chunkEnd;
         ++this.chunkIndex;
      }
   }

   // the cursor stays at the end of the last chunk, so write() is prevented and a later
   // seekRelative walks back from there
   private void moveToEnd()
   {
      // The last chunk is used even when its size is zero.
      this.chunkIndex = this.chunkSizes.length - 1;
      this.chunk = this.chunks[this.chunkIndex];
      this.chunkPos = this.chunkEnd = this.chunkOffsets[this.chunkIndex] + this.chunkSizes[this.chunkIndex];
   }

   @Override
   public boolean isSeekable()
   {
      return true;
   }

   @Override
   public long seekRelative(final long relativePosition)
   {
      // Forward and zero moves go through skip, which handles the end and any chunk crossing.
      if (relativePosition >= 0)
      {
         return this.skip(relativePosition);
      }
      else
      {
         final long backwardLength = -relativePosition;
         if (this.pos <= backwardLength)
         {
            // come back to the beginning and report how far it actually moved
            final long movedBack = this.pos;

            this.pos = 0;
            this.chunk = this.chunks[0];
            this.chunkIndex = 0;
            this.chunkPos = this.chunkOffsets[0];
            this.chunkEnd = this.chunkPos + this.chunkSizes[0];

            // Returns the distance actually moved; e.g. pos 2 and -5 give -2.
            return -movedBack;
         }
         else
         {
            this.pos -= backwardLength;

            // try to just keep looking behind current chunk
            if (this.chunkPos - this.chunkOffsets[this.chunkIndex] >= backwardLength)
            {
               this.chunkPos -= backwardLength;
               return -backwardLength;
            }

            // need to move to earlier chunks
            long seeklen = backwardLength - (this.chunkPos - this.chunkOffsets[this.chunkIndex]);
            // seeklen is always positive here, so a zero-sized chunk never satisfies the test and
            // is passed over; e.g. sizes {3, 5}, offsets {10, 0}, at chunk 1 index 2 moving back
            // 4: seeklen 2, chunk 0 holds it, and chunkPos becomes 13 - 2 = 11.
            while (true)
            {
               --this.chunkIndex;

               this.chunkEnd = this.chunkSizes[this.chunkIndex];
               if (this.chunkEnd >= seeklen)
               {
                  this.chunk = this.chunks[this.chunkIndex];
                  this.chunkPos = this.chunkOffsets[this.chunkIndex];
                  this.chunkEnd += this.chunkPos;
                  this.chunkPos = this.chunkEnd - (int) seeklen;
                  return -backwardLength;
               }

               seeklen -= this.chunkEnd;
            }
         }
      }
   }

   @Override
   public long length()
   {
      return this.totalLength;
   }

   @Override
   public void flush()
   {
      // writes go straight into the backing chunks, nothing to flush
   }

   @Override
   public boolean isWritable()
   {
      return !this.readOnly;
   }

   @Override
   public long position()
   {
      return this.pos;
   }

   @Override
   public ByteStream copy()
   {
      // The new stream shares the chunk arrays but has its own cursor and mark.
      return new ChunkedByteStream(this);
   }

   @Override
   synchronized public void mark(final int readlimit)
   {
      // readlimit is ignored; the logical position is not stored because reset() recomputes it.
      this.markChunkIndex = this.chunkIndex;
      this.markChunkPos = this.chunkPos;
   }

   @Override
   public boolean markSupported()
   {
      return true;
   }

   @Override
   public OutputStream asOutputStream()
   {
      // Thrown even when the stream is writable.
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
   public int read()
   {
      if (this.chunkPos < this.chunkEnd)
      {
         this.pos++;
         // Masking gives 0..255, so a byte value cannot be mistaken for the -1 end marker.
         return this.chunk[this.chunkPos++] & 0xff;
      }

      // At a chunk boundary, pos below totalLength means another non-empty chunk follows, so it is
      // safe to move on; otherwise the stream is at its end.
      if (this.pos < this.totalLength)
      {
         this.pos++;
      }
      else
      {
         return -1;
      }

      this.chunkEnd = this.chunkSizes[++this.chunkIndex];
      if (this.chunkEnd > 0)
      {
         this.chunkPos = this.chunkOffsets[this.chunkIndex];
         this.chunk = this.chunks[this.chunkIndex];
         this.chunkEnd += this.chunkPos;
      }
      else
      {
         while (this.chunkEnd <= 0)
         {
            this.chunkEnd = this.chunkSizes[++this.chunkIndex];
         }

         this.chunkPos = this.chunkOffsets[this.chunkIndex];
         this.chunk = this.chunks[this.chunkIndex];
         this.chunkEnd += this.chunkPos;
      }

      return this.chunk[this.chunkPos++] & 0xff;
   }

   @Override
   public int read(final byte[] b, final int off, final int len)
   {
      // Fast path: the whole request fits in the current chunk.
      if (this.chunkPos + len <= this.chunkEnd)
      {
         System.arraycopy(this.chunk, this.chunkPos, b, off, len);
         this.chunkPos += len;
         this.pos += len;
         return len;
      }

      // pos is advanced by the full request and then clamped; adjustedLength becomes what can
      // really be delivered. E.g. totalLength 8, pos 6 and len 5 give pos 11, then adjustedLength
      // 2 and pos 8.
      this.pos += len;
      int adjustedLength = len;
      if (this.pos > this.totalLength)
      {
         adjustedLength -= this.pos - this.totalLength;
         this.pos = this.totalLength;
         // Nothing left to read, so the end marker is returned.
         if (adjustedLength < 1)
         {
            return -1;
         }

         // If the shortened request fits in the current chunk, no chunk crossing is needed.
         if (this.chunkPos + adjustedLength <= this.chunkEnd)
         {
            System.arraycopy(this.chunk, this.chunkPos, b, off, adjustedLength);
            this.chunkPos = this.chunkEnd;
            return adjustedLength;
         }
      }

      // Copies the rest of the current chunk, then fills the remaining bLen from the chunks that
      // follow; e.g. sizes {3, 5}, offsets {10, 0}, at index 11 reading 4: 2 bytes come from chunk
      // 0 and 2 from chunk 1, leaving chunkPos at 2.
      int chunkRemaining = this.chunkEnd - this.chunkPos;
      System.arraycopy(this.chunk, this.chunkPos, b, off, chunkRemaining);
      int bOff = off + chunkRemaining;
      int bLen = adjustedLength - chunkRemaining;

      while (true)
      {
         this.chunkEnd = this.chunkSizes[++this.chunkIndex];
         this.chunkPos = this.chunkOffsets[this.chunkIndex];

         // The first chunk that can hold all of what is left ends the loop; a chunk that matches
         // it exactly leaves the cursor at that chunk's end.
         if (this.chunkEnd >= bLen)
         {
            break;
         }

         // Zero-sized chunks add nothing and are passed over.
         if (this.chunkEnd > 0)
         {
            System.arraycopy(this.chunks[this.chunkIndex], this.chunkPos, b, bOff, this.chunkEnd);
            bOff += this.chunkEnd;
            bLen -= this.chunkEnd;
         }
      }

      this.chunk = this.chunks[this.chunkIndex];
      System.arraycopy(this.chunk, this.chunkPos, b, bOff, bLen);
      this.chunkEnd += this.chunkPos;
      this.chunkPos += bLen;

      return adjustedLength;
   }

   @Override
   synchronized public void reset()
   {
      this.chunkIndex = this.markChunkIndex;
      this.chunkPos = this.markChunkPos;
      this.chunk = this.chunks[this.chunkIndex];
      this.chunkEnd = this.chunkOffsets[this.chunkIndex] + this.chunkSizes[this.chunkIndex];
      // position inside the marked chunk plus the sizes of all chunks before it
      this.pos = this.chunkPos - this.chunkOffsets[this.chunkIndex];

      // Example: the mark is in chunk 1 at index 3, with offsets {10, 0} and sizes {3, 5}; this
      // gives 3 inside the chunk plus 3 for chunk 0, so pos is 6.
      if (this.chunkIndex > 0)
      {
         for (int i = this.markChunkIndex - 1; i > -1; i--)
         {
            this.pos += this.chunkSizes[i];
         }
      }
   }

   @Override
   public long skip(final long n)
   {
      // Fast path: the target is still inside the current chunk.
      if (this.chunkPos + n <= this.chunkEnd)
      {
         this.chunkPos += (int) n;
         this.pos += n;
         return n;
      }

      this.pos += n;
      // Skipping to or past the end clamps to totalLength and returns what was really skipped;
      // e.g. totalLength 8, pos 6 and skip(5) return 2.
      if (this.pos >= this.totalLength)
      {
         final long overshoot = this.pos - this.totalLength;
         this.pos = this.totalLength;
         this.moveToEnd();
         return n - overshoot;
      }

      // Bytes still to skip once past the end of the current chunk; the loop then subtracts whole
      // chunk sizes.
      long seeklen = n - (this.chunkEnd - this.chunkPos);
      while (true)
      {
         this.chunkEnd = this.chunkSizes[++this.chunkIndex];
         if (this.chunkEnd >= seeklen)
         {
            this.chunk = this.chunks[this.chunkIndex];
            this.chunkPos = this.chunkOffsets[this.chunkIndex];
            this.chunkEnd += this.chunkPos;
            this.chunkPos += (int) seeklen;
            return n;
         }

         seeklen -= this.chunkEnd;
      }
   }

   @Override
   public void write(final byte[] b, final int off, final int len) throws IOException
   {
      if (this.readOnly)
      {
         throw new IOException("Stream is readonly");
      }

      if (this.chunkPos + len <= this.chunkEnd)
      {
         System.arraycopy(b, off, this.chunk, this.chunkPos, len);
         this.chunkPos += len;
         this.pos += len;
         return;
      }

      // The length check comes before any copy, so a write that is too long changes no bytes.
      if (this.pos + len > this.totalLength)
      {
         throw new IOException("Stream is semi-readonly, only its existing data can be modified by write operation but currently there is no enough data space");
      }
      else
      {
         this.pos += len;
      }

      int offsetDelta = 0;
      int remains = len;

      // Fills the rest of the current chunk first; offsetDelta counts how much of b has been used.
      if (this.chunkEnd > this.chunkPos)
      {
         offsetDelta = this.chunkEnd - this.chunkPos;
         System.arraycopy(b, off, this.chunk, this.chunkPos, offsetDelta);
         remains -= offsetDelta;
      }

      while (true)
      {
         this.chunkEnd = this.chunkSizes[++this.chunkIndex];

         this.chunkPos = this.chunkOffsets[this.chunkIndex];
         // A chunk that can hold all of what is left ends the loop; smaller non-empty chunks are
         // filled completely.
         if (this.chunkEnd >= remains)
         {
            break;
         }

         if (this.chunkEnd > 0)
         {
            System.arraycopy(b, off + offsetDelta, this.chunks[this.chunkIndex], this.chunkPos, this.chunkEnd);
            offsetDelta += this.chunkEnd;
            remains -= this.chunkEnd;
         }
      }

      this.chunk = this.chunks[this.chunkIndex];
      // Writes the final part and makes chunkEnd absolute again, so the cursor sits just after the
      // last byte written.
      System.arraycopy(b, off + offsetDelta, this.chunk, this.chunkPos, remains);
      this.chunkEnd += this.chunkPos;
      this.chunkPos += remains;
   }
}
