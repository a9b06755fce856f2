/*
 * Abstract settings subtype whose subclasses supply the root via createRoot.
 */
package unnamed;

public abstract class LayoutDelegate extends Settings {
    public abstract ViewFlags createRoot();
}
