/*
 * Provides two named SymbolMarker constants and wraps a result in a SuspendBridge.
 */
package unnamed;

public abstract class ResultFactory {

    public static final SymbolMarker NONE = new SymbolMarker("NONE", 2);
    public static final SymbolMarker PENDING = new SymbolMarker("PENDING", 2);

    public static final SuspendBridge of(Object result) {
        // A null result is replaced by NullMarker.VALUE, so the bridge never wraps null.
        if (result == null) {
            result = NullMarker.VALUE;
        }
        return new SuspendBridge(result);
    }
}
