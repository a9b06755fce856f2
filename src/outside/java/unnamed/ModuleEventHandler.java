/*
 * Forwards each dispatched insets callback to InsetsDispatcher.apply on target, converting the
 * callback through InsetsTypes.toPlatform and unwrapping the insets.
 */
package unnamed;

public class ModuleEventHandler extends InsetsHandler {

    public ModuleEventHandler() {
        super();
    }

    public ModuleEventHandler(oe6 insets) {
        super(insets);
    }

    @Override
    public void dispatchEvent(int callback, InsetsValues insets) {
        InsetsDispatcher.apply(target, InsetsTypes.toPlatform(callback), insets.unwrap());
    }
}
