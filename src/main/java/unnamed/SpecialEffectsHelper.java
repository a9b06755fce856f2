package unnamed;

/**
 * The app's half of a merged class: the hash helpers of its data classes. The library half stays
 * in src/outside/java.
 */
public abstract class SpecialEffectsHelper {
    /**
     * Each hashCombine helper adds the value's hash to the running hash and then multiplies, e.g.
     * running 1, value hash 5, multiplier 31 gives (5 + 1) * 31 = 186.
     */
    public static int hashCombineDouble(int $this$hashCombine, double value, int multiplier) {
        return (Double.hashCode(value) + $this$hashCombine) * multiplier;
    }

    /**
     * The value must be non-null, because its hashCode is called directly.
     */
    public static int hashCombineString(int $this$hashCombine, int multiplier, String value) {
        return (value.hashCode() + $this$hashCombine) * multiplier;
    }
}
