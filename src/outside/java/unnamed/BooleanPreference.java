/*
 * A boolean setting stored in SharedPreferences under a fixed key. The value is read once and then
 * served from memory.
 */
package unnamed;

import android.content.SharedPreferences;

public final class BooleanPreference {
  public final String key;

  public final boolean defaultValue;

  public boolean value;

  public boolean loaded;

  public final SessionPrefs store;

  public BooleanPreference(SessionPrefs store, String key, boolean defaultValue) {

    this.store = store;
    Preconditions.checkNotNull(key);
    this.key = key;
    this.defaultValue = defaultValue;
  }

  public final boolean getValue() {
    // The value is read from preferences only on the first call. After that the cached field is
    // returned, so a write made elsewhere to the same key is not picked up.
    if (!this.loaded) {
      this.loaded = true;
      var fallback = this.defaultValue;
      SharedPreferences prefs = this.store.getPrefs();
      this.value = prefs.getBoolean(this.key, fallback);
    }

    return this.value;
  }

  public final void setValue(boolean newValue) {
    SharedPreferences.Editor editor = this.store.getPrefs().edit();
    editor.putBoolean(this.key, newValue);
    // apply writes to disk asynchronously. The cached field is updated right away, so getValue
    // returns newValue without another read.
    editor.apply();
    this.value = newValue;
  }
}
