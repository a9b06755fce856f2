package unnamed;

import android.os.Build;

import java.util.HashSet;

/**
 * Base class for a flag identified by name. Every instance registers itself in {@link #allFlags}.
 */
public abstract class FeatureFlag {

  public static final HashSet allFlags = new HashSet();
  public final String flagKey;
  public final String flagName;

  public FeatureFlag(String flagKey, String flagName) {
    super();
    this.flagKey = flagKey;
    this.flagName = flagName;
    // Registration happens during construction, before any subclass constructor body runs.
    allFlags.add(this);
  }

  // On eng and userdebug builds the flag may also be enabled through its ":dev" variant.
  public boolean isEnabled() {
    HashSet k = FlagRegistry.enabledFlags;
    String s = this.flagName;

    // && binds tighter than ||: the exact name enables the flag on any build, but "name:dev" only
    // on eng or userdebug builds.
    return k.contains(s) || ("eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE)) && k.contains(s + ":dev");
  }

  public abstract boolean isEnabledByDefault();

}
