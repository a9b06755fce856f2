/*
 * Abstract TextSpanBase subclass that forwards both text arguments and exposes DEFAULT_FLAGS as 0.
 */
package unnamed;

public abstract class AbstractTextHolder extends TextSpanBase {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    public AbstractTextHolder(CharSequence needle, String haystack) {
        super(needle, haystack);
    }
}
