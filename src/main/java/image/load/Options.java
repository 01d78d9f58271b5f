/*
 * Holds per-load option values keyed by Option and acts as a Glide Key. Equal contents give equal
 * keys, and updateDiskCacheKey feeds each entry to its option's updater in map order.
 */
package image.load;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
   public final ArrayMap<Option, Object> values = new CachedHashCodeArrayMap<>();

   public static void updateEntry(Option option, Object value, MessageDigest digest) {
      option.updateDigest(value, digest);
   }

   @Override
   public void updateDiskCacheKey(MessageDigest digest) {
      for (int i = 0; i < this.values.size(); ++i) {
         Option option = this.values.keyAt(i);
         updateEntry(option, this.values.valueAt(i), digest);
      }
   }

   /**
    * Returns the stored value whenever the option is present, even when that value is null; only
    * an absent option falls back to the option's default.
    */
   public Object getOptionValue(Option option) {
      Object result;
      if (this.values.containsKey(option)) {
         result = this.values.get(option);
      } else {
         result = option.getValue();
      }

      return result;
   }

   /**
    * Entries from other overwrite existing ones that have an equal key.
    */
   public void putAll(Options other) {
      this.values.putAll((androidx.collection.SimpleArrayMap<Option, Object>) other.values);
   }

   /**
    * Replaces any value held for an Option with the same key and returns this, so calls can be
    * chained.
    */
   public Options put(Option option, Object value) {
      this.values.put(option, value);
      return this;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if (other instanceof Options) {
         Options options = (Options)other;
         result = this.values.equals(options.values);
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return this.values.hashCode();
   }

   @Override
   public String toString() {
      return "Options{values=" + this.values + '}';
   }
}
