/*
 * Holds one static, insertion-ordered set, shared through the class itself.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class Registry {
  public static final LinkedHashSet entries = new LinkedHashSet<>();
}
