/*
 * Static helpers that pack values into byte and char buffers and keep one byte record in an RMS
 * record store. Strings go in as one byte per char. Longs go in either as eight little-endian
 * bytes or as base-95 printable text with a fixed digit count. A saveRecord followed by loadRecord
 * on the same name round-trips the single record that store holds.
 */
import javax.microedition.rms.RecordStore;

final class DataUtil {
   static final int writeString(byte[] buffer, int offset, String text) {
      // Keeps only the low eight bits of each char, and the caller must leave text.length() bytes
      // free from offset.
      for(int index = 0; index < text.length(); ++index) {
         buffer[offset + index] = (byte)text.charAt(index);
      }

      return text.length();
   }

   static final String readString(byte[] buffer, int offset, int length) {
      return new String(buffer, offset, length);
   }

   // reads a number stored as base-95 printable characters, lowest digit first
   static final long decodeLong(char[] chars, int offset, int length) {
      long value = 0L;
      long factor = 1L;

      for(int index = 0; index < length; ++index) {
         // Each char counts as its code minus 33, times 95 to the power of its position.
         value += factor * (chars[index + offset] - 33);
         factor *= 95L;
      }

      return value;
   }

   /**
    * Writes exactly length base-95 digits, lowest first, each shifted by 33 into the printable
    * range, and drops any higher digits. Example: 100 with length 2 gives chars 5+33 and 1+33, and
    * decodeLong reads back 5 + 1*95 = 100.
    */
   static final int encodeLong(char[] chars, int offset, long value, int length) {
      for(int index = 0; index < length; ++index) {
         chars[index + offset] = (char)(value % 95L + 33L);
         value /= 95L;
      }

      return length;
   }

   // replaces the whole store with a single record
   static final void saveRecord(String name, byte[] data, int length) throws Exception {
      RecordStore store;
      // A store that already has records is deleted and recreated, so the added record is the only
      // one.
      if((store = RecordStore.openRecordStore(name, true)).getNumRecords() > 0) {
         store.closeRecordStore();
         RecordStore.deleteRecordStore(name);
         store = RecordStore.openRecordStore(name, true);
      }

      try {
         store.addRecord(data, 0, length);
      } finally {
         store.closeRecordStore();
      }
   }

   static final byte[] loadRecord(String name) throws Exception {
      RecordStore store = RecordStore.openRecordStore(name, false);
      // Takes the most recently assigned record ID, which after saveRecord belongs to the one
      // record it added.
      int recordId = store.getNextRecordID() - 1;
      byte[] record = store.getRecord(recordId);
      store.closeRecordStore();
      return record;
   }

   static final long readLong(byte[] buffer, int offset) {
      return (buffer[offset] & 255L) | (buffer[offset + 1] & 255L) << 8 | (buffer[offset + 2] & 255L) << 16 | (buffer[offset + 3] & 255L) << 24 | (buffer[offset + 4] & 255L) << 32 | (buffer[offset + 5] & 255L) << 40 | (buffer[offset + 6] & 255L) << 48 | (buffer[offset + 7] & 255L) << 56;
   }

   /**
    * Lowest byte at offset, highest at offset + 7, matching readLong.
    */
   static final int writeLong(byte[] buffer, int offset, long value) {
      buffer[offset + 7] = (byte)(value >>> 56);
      buffer[offset + 6] = (byte)(value >> 48);
      buffer[offset + 5] = (byte)(value >> 40);
      buffer[offset + 4] = (byte)(value >> 32);
      buffer[offset + 3] = (byte)(value >> 24);
      buffer[offset + 2] = (byte)(value >> 16);
      buffer[offset + 1] = (byte)(value >> 8);
      buffer[offset + 0] = (byte)value;
      return 8;
   }

   static final int copyChars(char[] target, int targetOffset, char[] source, int sourceOffset, int count) {
      // Clamps count to the room left in both arrays and returns the number actually copied.
      count = Math.min(count, Math.min(target.length - targetOffset, source.length - sourceOffset));
      System.arraycopy(source, sourceOffset, target, targetOffset, count);
      return count;
   }
}
