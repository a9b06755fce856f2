/*
 * Subclass of ErrorFilterBase that overrides its shouldRetry decision for a Throwable.
 */
package unnamed;

public final class NonRetryableErrorFilter extends ErrorFilterBase {
    @Override
    public final boolean shouldRetry(
            Throwable th) {
        throw null;
    }
}
