/*
 * Base for a FrameLayout-backed container that keeps virtual items. Subclasses supply the item
 * collection and the binding; addItem adds and then binds, while removeItem only removes. The
 * prerender ratio is read from Settings once, when the container is built.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.FrameLayout;

import java.util.Collection;

public abstract class PrerenderContainer {

    public final FrameLayout container;

    public final Rect bounds = new Rect();
    public final Rect prerenderRect = new Rect();
    public final Rect clipRect = new Rect();
    public final double prerenderRatio = Settings.instance.virtualViewPrerenderRatio();

    public PrerenderContainer(FrameLayout container) {
        this.container = container;
    }

    public abstract Collection<ViewItem> getItems();

    public abstract void bindItem(ViewItem item);

    public void addItem(ViewItem item) {
        this.getItems().add(item);
        this.bindItem(item);
    }

    public void removeItem(ViewItem item) {
        this.getItems().remove(item);
    }
}
