/*
 * Owns one StateStore, created fresh for each holder instance.
 */
package unnamed;

public final class StateHolder {

    public final StateStore store;

    public StateHolder() {
        this.store = new StateStore();
    }
}
