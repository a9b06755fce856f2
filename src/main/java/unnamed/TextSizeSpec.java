/*
 * Labelled float range held in three final fields; the constructor takes startValue before
 * endValue.
 */
package unnamed;

public final class TextSizeSpec {
    public final String label;
    public final float endValue;
    public final float startValue;

    public TextSizeSpec(String label, float startValue, float endValue) {
        this.label = label;
        this.endValue = endValue;
        this.startValue = startValue;
    }

}
