package image.load;

import java.security.MessageDigest;

public final class Options implements f_2 {
   public final j.a_2 values = new x3.b_2();

   public static void updateEntry(Option option, Object value, MessageDigest digest) {
      option.updateDigest(value, digest);
   }

   @Override
   public void a(MessageDigest digest) {
      for (int i = 0; i < this.values.size(); ++i) {
         Option option = (Option)this.values.j(i);
         updateEntry(option, this.values.n(i), digest);
      }
   }

   /**
    * A missing option falls back to the option's own value. An option put with a null value
    * returns null, not that default.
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

   public void putAll(Options other) {
      this.values.k(other.values);
   }

   /**
    * Returns this so that puts can be chained.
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
