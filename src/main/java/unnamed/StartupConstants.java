/*
 * Holds one constant, BASE_VALUE, which the static initializer sets to zero.
 */
package unnamed;

public abstract class StartupConstants
{
  public static final  int BASE_VALUE;

  static {
    long sytemTime = System.currentTimeMillis();
    BASE_VALUE = 0;
  }
}
