/*
 * Looks up the name of a calling class through the Dalvik VMStack API and holds one shared stack
 * checker, created once when the class loads.
 */
package unnamed;

import android.os.Build;

import dalvik.system.VMStack;

public final class CallerClassResolver extends StackResolverBase {

  public final static StackChecker STACK_CHECKER;

  /**
   * Returns null instead of throwing when VMStack.getStackClass2 is absent or fails, as on a plain
   * JVM.
   */
  public static String getStackClassName() {
    try {
      return VMStack.getStackClass2().getName();
    } catch (Throwable e) {
      return null;
    }
  }

  static {
    String className;
    try {
      // If the method is missing, the reflective lookup throws before getStackClassName runs; the
      // catch keeps class initialization going so STACK_CHECKER is still assigned.
      Class.forName("dalvik.system.VMStack").getMethod("getStackClass2");
      className = getStackClassName();
      ResourceUtils.class.getName().equals(className);
    } catch (Throwable ignored) {
    }
    String fingerprint = Build.FINGERPRINT;
    if (fingerprint != null) {
      "robolectric".equals(fingerprint);
    }
    STACK_CHECKER = new StackChecker(5);
  }
}
