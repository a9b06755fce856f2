/*
 * Adds nothing to AdapterBase; the constructor passes the delegate straight to the superclass.
 */
package unnamed;

public final class WrapperAdapter extends AdapterBase {
    public WrapperAdapter(AdapterDelegate adapter) {
        super(adapter);
    }
}
