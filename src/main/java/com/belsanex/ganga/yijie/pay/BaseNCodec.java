/*
 * Base for block-based binary-to-text codecs: it holds the block sizes and line-wrapping settings,
 * and subclasses supply encode, decode and the alphabet test. Output is written into a
 * CodecContext buffer, which ensureBufferCapacity grows. Callers then pull bytes out with
 * readResults, which drains that buffer.
 */
package com.belsanex.ganga.yijie.pay;

public abstract class BaseNCodec {
   private final int encodedBlockSize;
   protected final int lineLength;
   private final int paddingSize;
   private final int unencodedBlockSize;

   protected BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int paddingSize) {
      this.unencodedBlockSize = unencodedBlockSize;
      this.encodedBlockSize = encodedBlockSize;
      // Wrapping is enabled only when both lineLength and paddingSize are positive. lineLength is
      // rounded down to whole encoded blocks: with 4-byte blocks, 77 becomes 76 and 76 stays 76.
      if(lineLength > 0 && paddingSize > 0) {
         lineLength = lineLength / encodedBlockSize * encodedBlockSize;
      } else {
         lineLength = 0;
      }

      this.lineLength = lineLength;
      this.paddingSize = paddingSize;
   }

   /**
    * On the first call it allocates 8192 bytes and resets both positions. Later calls that lack
    * room double the length once, copying all existing bytes.
    */
   protected final byte[] ensureBufferCapacity(int minCapacity, CodecContext context) {
      if(context.buffer == null || context.buffer.length < context.pos + minCapacity) {
         if(context.buffer == null) {
            context.buffer = new byte[8192];
            context.pos = 0;
            context.readPos = 0;
         } else {
            byte[] b = new byte[context.buffer.length * 2];
            System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
            context.buffer = b;
         }
      }

      return context.buffer;
   }

   /**
    * Copies up to length unread bytes into target and advances readPos. Once everything is read
    * the buffer is dropped, so the next call returns 0, or -1 if eof is set.
    */
   final int readResults(byte[] target, int offset, int length, CodecContext context) {
      int count = 0;
      if(context.buffer != null) {
         int available;
         if(context.buffer != null) {
            available = context.pos - context.readPos;
         } else {
            available = 0;
         }

         count = Math.min(available, length);
         System.arraycopy(context.buffer, context.readPos, target, offset, count);
         context.readPos += count;
         if(context.readPos >= context.pos) {
            context.buffer = null;
            return count;
         }
      } else if(context.eof) {
         count = -1;
      }

      return count;
   }

   /**
    * Returns true at the first byte that is 61 or in the subclass alphabet; a null or empty array
    * gives false.
    */
   protected final boolean containsAlphabetOrPad(byte[] data) {
      if(data != null) {
         int length = data.length;

         for(int index = 0; index < length; ++index) {
            if(61 == data[index] || this.isInAlphabet(data[index])) {
               return true;
            }
         }
      }

      return false;
   }

   public final long getEncodedLength(byte[] data) {
      // Example: 10 bytes with 3-byte input blocks and 4-byte output blocks gives 4 blocks, so 16.
      // With lineLength 76 and paddingSize 2, one line adds 2, for a total of 18.
      long length = (long)((data.length + this.unencodedBlockSize - 1) / this.unencodedBlockSize) * (long)this.encodedBlockSize;
      if(this.lineLength > 0) {
         length += ((long)this.lineLength + length - 1L) / (long)this.lineLength * (long)this.paddingSize;
      }

      return length;
   }

   abstract void encode(byte[] data, int offset, int length, CodecContext context);

   protected abstract boolean isInAlphabet(byte value);

   abstract void decode(byte[] data, int offset, int length, CodecContext context);
}
