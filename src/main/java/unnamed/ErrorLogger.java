package unnamed;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    /** Stops the item being read: the caller's catch skips it (parseMarkets) or fails the fetch. */
    public static void reportError(String message) {
        // Never returns normally: code after a call to this never runs.
        throw new IllegalStateException(message);
    }
}
