/*
 * Wraps a composition for one Compose view: dispose detaches the wrapper from its view tag and
 * from its lifecycle before disposing the wrapped composition, and lifecycle events drive disposal
 * on destroy and content setup on create.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

import com.belvovik.R;

import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements CompositionHandle, LifecycleEventListener {
    public final AndroidComposeView view;
    public final CompositionCore original;
    public boolean disposed;
    public ObservedLifecycle owner;
    public Function2 content;

    public ComposeWrapper(AndroidComposeView view, CompositionCore original) {
        this.view = view;
        this.original = original;
        this.content = DefaultContent.EMPTY;
    }

    /**
     * The disposed flag makes the teardown steps run once, but original.dispose() runs on every
     * call.
     */
    public final void dispose() {
        if (!this.disposed) {
            this.disposed = true;
            this.view.getView().setTag(R.id.wrapped_composition_tag, null);
            ObservedLifecycle owner = this.owner;
            if (owner != null) {
                owner.removeObserver(this);
            }
        }
        this.original.dispose();
    }

    /**
     * Defers the content until the view's tree owners exist by handing it to a callback registered
     * on the view.
     */
    public final void setContentWhenAvailable(Function2 content) {
        TaggedCallback callback = new TaggedCallback(18, this, content);
        this.view.setOnViewTreeOwnersAvailable(callback);
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            dispose();
        } else if (event == LifecycleEvent.ON_CREATE && !disposed) {
            setContentWhenAvailable(content);
        }
    }
}
