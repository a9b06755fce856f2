/*
 * Named option identified by its key. equals and hashCode use only the key, so options with the
 * same key but different defaults or callbacks count as equal. of builds an option with the shared
 * DEFAULT_CALLBACK.
 */
package unnamed;

import android.text.TextUtils;

public final class Option {
   public final String key;
   public final Object defaultValue;
   public final ListHolder callback;
   public volatile byte[] keyBytes;
   public static final IndexedCallback DEFAULT_CALLBACK = new IndexedCallback(25);

   public Option(String key, Object defaultValue, ListHolder callback) {
      // A null or empty key never produces an Option, because this branch ends in a throw.
      if (TextUtils.isEmpty(key)) {
         ErrorLogger.fail("Must not be null or empty");
         throw null;
      } else {
         this.key = key;
         this.defaultValue = defaultValue;
         this.callback = callback;
      }
   }

    public static Option of(Object defaultValue, String key) {
        return new Option(key, defaultValue, DEFAULT_CALLBACK);
    }

    public final boolean equals(Object other) {
      if (other instanceof Option) {
         Option option = (Option)other;
         return this.key.equals(option.key);
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return this.key.hashCode();
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("Option{key='");
      String key = this.key;
      return ProtoCaseIndex.concat(builder, key, "'}");
   }
}
