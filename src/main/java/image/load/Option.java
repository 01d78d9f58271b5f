/*
 * Names one load option by a non-empty string key, with a default value and an Updater2 that
 * writes the key bytes and a value into a MessageDigest. Options stores values keyed by Option and
 * calls updateDigest on each entry when it builds a disk cache key. Options created without an
 * updater get EMPTY_UPDATER and add nothing to the digest.
 */
package image.load;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option {
   public static final Updater2 EMPTY_UPDATER = new Updater2() {
      @Override
      public void update(byte[] keyBytes, Object value, MessageDigest digest) {
      }
   };
   public final String key;
   /**
    * Filled lazily by getKeyBytes and volatile, so other threads see the array once it is set. Two
    * threads may both encode it, which yields equal bytes.
    */
   public volatile byte[] keyBytes;
   public final Updater2 updater;
   public final Object value;

   public Option(String key, Object value, Updater2 updater) {
      // Preconditions rejects an empty key or a null updater at construction.
      this.key = Preconditions.checkNotEmpty(key);
      this.value = value;
      this.updater = Preconditions.checkNotNull(updater);
   }

   public static Option forKeyValueUpdater(String key, Object value, Updater2 updater) {
      return new Option(key, value, updater);
   }

   public static Updater2 getEmptyUpdater() {
      return EMPTY_UPDATER;
   }

   public static Option forKey(String key) {
      return new Option(key, (Object)null, getEmptyUpdater());
   }

   public static Option forKeyAndValue(String key, Object value) {
      return new Option(key, value, getEmptyUpdater());
   }

   public Object getValue() {
      return this.value;
   }

   public final byte[] getKeyBytes() {
      if (this.keyBytes == null) {
         this.keyBytes = key.getBytes(Key.CHARSET);
      }

      return this.keyBytes;
   }

   /**
    * Equality and hashCode use only the key, so two Options with the same key but different values
    * or updaters count as one entry in an Options map.
    */
   @Override
   public boolean equals(Object other) {
      boolean result;
      if (other instanceof Option) {
         Option option = (Option)other;
         result = this.key.equals(option.key);
      } else {
         result = false;
      }

      return result;
   }

   public void updateDigest(Object value, MessageDigest digest) {
      this.updater.update(this.getKeyBytes(), value, digest);
   }

   @Override
   public int hashCode() {
      return key.hashCode();
   }

   @Override
   public String toString() {
      return "Option{key='" + this.key + '\'' + '}';
   }

   public interface Updater2 {
      void update(byte[] keyBytes, Object value, MessageDigest digest);
   }
}
