/*
 * Callback with one no-argument method, onBatchEventDispatched, that returns nothing.
 */
package unnamed;

public interface BatchEventListener {
    void onBatchEventDispatched();
}
