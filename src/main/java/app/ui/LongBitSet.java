/*
 * Growable list of bits kept as a chain of 64-bit words, where index i is bit i % 64 of word i /
 * 64. Methods recurse through next for higher indices. insertBit and removeAt shift all later bits
 * up or down, carrying the top or bottom bit across word boundaries, and countBitsBefore returns
 * how many set bits lie below an index.
 */
package app.ui;

public final class LongBitSet {
   public long bits = 0L;
   public LongBitSet next;

   /**
    * An index past the end of the chain is ignored; unlike setBit and getBit, this never adds
    * words.
    */
   public final void clearBit(int index) {
      if (index >= 64) {
         LongBitSet nextSet = this.next;
         if (nextSet != null) {
            nextSet.clearBit(index - 64);
            return;
         }
      } else {
         this.bits &= ~(1L << index);
      }
   }

   /**
    * Returns whether the removed bit was set. Example: bits 1011, removeAt(1) keeps bit 0, moves
    * bit 3 down to bit 2 and gives 101.
    */
   public final boolean removeAt(int index) {
      if (index >= 64) {
         this.ensureNext();
         return this.next.removeAt(index - 64);
      } else {
         long bitMask = 1L << index;
         long currentBits = this.bits;
         boolean wasSet = (currentBits & bitMask) != 0L;
         currentBits &= ~bitMask;
         long lowerMask = bitMask - 1L;
         // Keep the bits below the index and shift the higher bits down by one.
         this.bits = currentBits & lowerMask | Long.rotateRight(~lowerMask & currentBits, 1);
         // The next word's lowest bit moves into bit 63 here, and removing it from next repeats
         // the downward shift along the chain.
         if (this.next != null) {
            if (this.next.getBit(0)) {
               this.setBit(63);
            }
            this.next.removeAt(0);
         }
         return wasSet;
      }
   }

   @Override
   public final String toString() {
      // Highest word first, separated by xx; leading zeros are dropped, so each word's width
      // varies.
      return this.next == null ? Long.toBinaryString(this.bits) : this.next.toString() + "xx" + Long.toBinaryString(this.bits);
   }

   public final void reset() {
      this.bits = 0L;
      LongBitSet nextSet = this.next;
      if (nextSet != null) {
         nextSet.reset();
      }
   }

   public final void ensureNext() {
      if (this.next == null) {
         this.next = new LongBitSet();
      }
   }

   /**
    * Counts set bits at indices below index. Example: bits 10110 and index 3 mask with 111,
    * leaving 110, so the result is 2. From 64 up, this whole word counts and next adds the rest.
    */
   public final int countBitsBefore(int index) {
      LongBitSet nextSet = this.next;
      int result;
      if (nextSet == null) {
         if (index >= 64) {
            result = Long.bitCount(this.bits);
         } else {
            result = Long.bitCount(this.bits & (1L << index) - 1L);
         }
         return result;
      } else if (index < 64) {
         return Long.bitCount(this.bits & (1L << index) - 1L);
      } else {
         result = nextSet.countBitsBefore(index - 64);
         return Long.bitCount(this.bits) + result;
      }
   }

   /**
    * Reading a high index creates the missing words, so a read can lengthen the chain.
    */
   public final boolean getBit(int index) {
      if (index >= 64) {
         this.ensureNext();
         return this.next.getBit(index - 64);
      } else {
         return (this.bits & 1L << index) != 0L;
      }
   }

   /**
    * Bits at index and above move up one place and value is written at index; lower bits stay.
    * Example: 101 with insertBit(1, true) gives 1011.
    */
   public final void insertBit(int index, boolean value) {
      if (index >= 64) {
         this.ensureNext();
         this.next.insertBit(index - 64, value);
      } else {
         long currentBits = this.bits;
         boolean overflow;
         // The top bit is saved before the shift pushes it out of this word.
         if ((currentBits & Long.MIN_VALUE) != 0L) {
            overflow = true;
         } else {
            overflow = false;
         }
         long lowerBits = currentBits & (1L << index) - 1L;
         this.bits = (currentBits & ~((1L << index) - 1L)) << 1 | lowerBits;
         if (value) {
            this.setBit(index);
         } else {
            this.clearBit(index);
         }

         // The bit shifted out of the top carries into the next set.
         if (overflow || this.next != null) {
            // When next already exists, a 0 is still inserted there so its bits shift and every
            // index stays aligned.
            this.ensureNext();
            this.next.insertBit(0, overflow);
         }

      }
   }

   /**
    * Adds words as needed to reach the index.
    */
   public final void setBit(int index) {
      if (index >= 64) {
         this.ensureNext();
         this.next.setBit(index - 64);
      } else {
         this.bits |= 1L << index;
      }
   }
}
