/*
 * Holds one public int constant, SENTINEL, assigned zero during class initialization.
 */
package unnamed;

public abstract class ConstantsHolder {

    public static final int SENTINEL;

    static {
        SENTINEL = 0;
        ConstantsHolder.class.getClassLoader();
    }

}
