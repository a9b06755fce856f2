/*
 * Serves many unrelated roles: each constructor fixes kind and stores a payload, and each method
 * casts payload to the type its role needs, so a non-null payload of another type makes the cast
 * throw ClassCastException. kind steers behaviour only in the int constructor, createDecoder and
 * onComplete; elsewhere the payload's type alone decides what works. DEFAULT_INSTANCE is built
 * with the two-argument constructor, which leaves payload null.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class Holder implements PointerInputEventHandler, ImageDecoder, AssetLoaderFactory, ContentBuilder, DigestUpdater, Attachable, MenuCallback, ListHolder, ErrorListener, EventListener, OnCompleteListener {

    public Object payload;
    public final int kind;
    public static final Holder DEFAULT_INSTANCE = new Holder(0, false);

    /**
     * Picks the payload by kind: 14 gets a SizedPool of 15, 21 an 8-byte buffer for updateDigest,
     * and every other value a handler bound to the main looper.
     */
    public Holder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 14:
                payload = new SizedPool(15);
                break;
            case 21:
                payload = ByteBuffer.allocate(8);
                break;
            default:
                payload = Handlers.forLooper(Looper.getMainLooper());
        }

    }

    @Override
    public FetchTask createAssetLoader(AssetManager assetManager, String path) {
        return new AssetFetcher(assetManager, path, 1);
    }

    @Override
    public void setImageUri(Uri imageUri) {
        ContentInfoApi.applyUri((ContentInfo.Builder) payload, imageUri);
    }

    @Override
    public ContentPayload build() {
        return new ContentPayload(new PooledHolder(((ContentInfo.Builder) payload).build()));
    }

    /**
     * Hashes the password bytes, then the Long value as 8 big-endian bytes. Needs the buffer from
     * kind 21; value must be a Long, and null throws on unboxing.
     */
    @Override
    public void updateDigest(byte[] passWord, Object value, MessageDigest messageDigest) {
        Long sec = ((Long) value);
        messageDigest.update(passWord);
        // The buffer is shared by every call on this instance, so it is locked and rewound to
        // position 0; without the rewind a second putLong would overflow the 8-byte buffer.
        synchronized ((ByteBuffer) payload) {
            ByteBuffer buffer = (ByteBuffer) payload;
            buffer.position(0);
            messageDigest.update(buffer.putLong(sec).array());
        }

    }

    @Override
    public void setFlags(int flags) {
        ContentInfoApi.applyFlags((ContentInfo.Builder) payload, flags);
    }

    public Holder(int kind, boolean marker) {
        this.kind = kind;
    }

    public Holder(Object i, int kind) {
        this.kind = kind;
        payload = i;
    }

    /**
     * Requires a ChildHelper payload, else IllegalStateException. The three base providers (modes
     * 0 and 2 cached, mode 1 uncached) are shared by all four cached combined providers, which
     * differ only in their variant number.
     */
    public RolloutsSession createComponents() {
        ChildHelper parameter =(ChildHelper)payload;
        if (parameter == null) {
            throw new IllegalStateException("" + ChildHelper.class.getCanonicalName() + " must be set");
        } else {
            RolloutsSession holder = new RolloutsSession();
            holder.primaryProvider = ScopedProviders.cache(new ComponentProvider(parameter, 0));
            holder.secondaryProvider = ScopedProviders.cache(new ComponentProvider(parameter, 2));
            holder.rawProvider = new ComponentProvider(parameter, 1);
            holder.thirdVariant = ScopedProviders.cache(new CombinedProvider((ValueProvider)holder.primaryProvider, (ValueProvider)holder.secondaryProvider, (ComponentProvider)holder.rawProvider, 3));
            holder.secondVariant = ScopedProviders.cache(new CombinedProvider((ValueProvider)holder.primaryProvider, (ValueProvider)holder.secondaryProvider, (ComponentProvider)holder.rawProvider, 2));
            holder.zeroVariant = ScopedProviders.cache(new CombinedProvider((ValueProvider)holder.primaryProvider, (ValueProvider)holder.secondaryProvider, (ComponentProvider)holder.rawProvider, 0));
            holder.firstVariant = ScopedProviders.cache(new CombinedProvider((ValueProvider)holder.primaryProvider, (ValueProvider)holder.secondaryProvider, (ComponentProvider)holder.rawProvider, 1));
            return holder;
        }
    }

    @Override
    public void attach(AttachTarget r) {
        r.add((Attachment) payload);
    }

    /**
     * Opens the preferences lazily in private mode from the application context and keeps them in
     * payload, so later calls return the same object.
     */
    public SharedPreferences getPreferences() {
        if ((SharedPreferences) payload == null) {
            payload = AppContextHolder.context.getSharedPreferences("io.invertase.firebase", 0);
        }
        return (SharedPreferences) payload;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        return false;
    }

    /**
     * A null payload makes this a no-op; otherwise the keyboard is hidden for the view's window
     * token.
     */
    public void hideKeyboard() {
        View decorView = ((View) payload);
        if (decorView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) decorView.getContext().getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }

    }

    @Override
    public Object invoke(PointerScope scope, Continuation2 continuation) {
        Object object = Measurer.detect(scope, new TapHandler((ColorScheme) payload, null, 0), continuation);
        // Passes the suspension marker through unchanged so the caller stays suspended; any other
        // result is reported as Unit.
        return object == CoroutineSingletons.COROUTINE_SUSPENDED ? object : Unit.INSTANCE;
    }

    public void notifyVisibility(View view, int virtualId, boolean isVisible) {
        // Below API 27 visibility changes are not reported at all.
        if (Build.VERSION.SDK_INT >= 27) {
            ((AutofillManager) payload).notifyViewVisibilityChanged(view, virtualId, isVisible);
        }
    }

    public void removeChildAt(int index) {

        // getChildAt returns null for an index with no child; removal still runs, but the detach
        // callback and animation clearing apply only to a real child.
        View child = ((RecyclerView) payload).getChildAt(index);
        if (child != null) {
            ((RecyclerView) payload).dispatchChildDetached(child);
            child.clearAnimation();
        }
        ((RecyclerView) payload).removeViewAt(index);
    }

    @Override
    public ModelDecoder createDecoder(LoaderRegistry controller) {
        // kind 2 builds an asset-backed decoder that uses this Holder as its loader factory; any
        // other kind decodes from Resources, using the registry's Uri to AssetFileDescriptor
        // loader.
        switch (kind) {
            case 2:
                return new ResourceDecoder(0, (AssetManager) payload,this);
        }
        return new ResourceDecoder((Resources)payload, controller.lookup(Uri.class, AssetFileDescriptor.class));
    }

    public void requestViewFocus() {
        View newInstance = ((View) payload);
        if (newInstance != null) {
            View requestFocus = null;
            // Edit-mode views and text editors take focus themselves; for other views the focus
            // already held in the view's root is used, falling back to the content root.
            if (!newInstance.isInEditMode() && !newInstance.onCheckIsTextEditor()) {
                requestFocus = newInstance.getRootView().findFocus();
            } else {
                newInstance.requestFocus();
                requestFocus = newInstance;
            }

            if (requestFocus == null) {
                requestFocus = newInstance.getRootView().findViewById(android.R.id.content);
            }

            // The ViewTask is posted only when the chosen view's window has focus; otherwise
            // nothing more happens.
            if (requestFocus != null && requestFocus.hasWindowFocus()) {
                requestFocus.post(new ViewTask(requestFocus, 1));
            }
        }

    }

    public void setEnabledState(boolean isEnabled) {
        CheckableItem parent = (CheckableItem) payload;
        parent.stateHandler.setState(parent.anchor, isEnabled);
    }

    @Override
    public void onComplete(Task task) {
        // kind 26 treats completion as a signal and only releases the latch, whatever the task
        // outcome.
        switch (kind) {
            case 26:
                ((CountDownLatch) payload).countDown();
                break;
            default:
                FutureBase completer = (TaskFuture) payload;
                // Cancellation is checked first, so a cancelled task cancels the future with false
                // and never reaches complete or fail.
                if (task.isCanceled()) {
                    completer.cancel(false);
                    return;
                }

                if (task.isSuccessful()) {
                    completer.complete(task.getResult());
                    return;
                }

                // A failed task's exception fails the future; when it carries none, neither
                // complete nor fail is called.
                Exception exception = task.getException();
                if (exception != null) {
                    completer.fail(exception);
                } else {
                    io.sentry.x1.f();
                }
        }
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentInfoApi.applyExtras((ContentInfo.Builder) payload, extras);
    }

    @Override
    public void togglePanel(MenuModel menu) {
        // Closes the panel when the toolbar's overflow menu is showing; otherwise opens it only if
        // the window callback agrees to prepare it.
        ToolbarHost host = (ToolbarHost) payload;


        boolean isShowing = host.toolbarWrapper.toolbar.isOverflowShowing();
        Window.Callback callback = host.windowCallback;
        if (isShowing) {
            callback.onPanelClosed(108, menu);
        } else if (callback.onPreparePanel(0, null, menu)) {
            callback.onMenuOpened(108, menu);
        }
    }

    @Override
    public void onResult(CommandBase commandBase) {
        CommandResult result = ((CommandResult) commandBase);
        ((ResponseSink) payload).deliver(result.value);
    }

    @Override
    public void onFailure(String str) {
        Status status = ScopeRunner.statusFor(str);
        ((ResponseSink) payload).fail(status);
    }

    public Holder(StatusHolder statusHolder, Attachment fi) {
        this.kind = 24;
        this.payload = fi;
    }

    /**
     * responseBuilder is only null-checked; the sink becomes the payload used by onResult and
     * onFailure.
     */
    public Holder(ResponseBuilder responseBuilder, ResponseSink sink) {
        this.kind = 23;
        this.payload = sink;
        Objects.requireNonNull(responseBuilder);
    }



    /**
     * config and widgetHelper3 must be non-null, since getClass throws otherwise, and
     * config.capacity > 0 is checked before the pool engine is built with the default ASCII
     * encoding.
     */
    public Holder(WidgetHelper3 widgetHelper3, PoolConfig config) {
        this.kind = 8;
        config.getClass();
        MathUtils.checkArgument(config.capacity > 0);
        AsciiEncoding encoding = AsciiEncoding.defaultInstance();

        widgetHelper3.getClass();
        encoding.getClass();
        this.payload = new PoolEngine(widgetHelper3, config, encoding);
        new FiatResultCallback(this, 19);


    }

    public Holder(Context context, GestureDetector.OnGestureListener onGestureListener) {
        this.kind = 9;
        this.payload = new GestureDetector(context, onGestureListener, null);
    }

    public Holder(TextView textView) {
        this.kind = 7;
        this.payload = new TextHelper(textView);
    }


    /**
     * Supplies the ContentInfo builder that setImageUri, setFlags, setExtras and build require.
     */
    public Holder(ClipData clipData, int i) {
        this.kind = 4;
        this.payload = ContentInfoApi.createBuilder(clipData, i);
    }


}
