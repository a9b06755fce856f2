/*
 * Serves many unrelated roles from one class, with the role chosen by the type that each
 * constructor sets. The fields primary and secondary hold objects specific to that role, and
 * methods cast them on the assumption that the matching constructor was used, so calling a method
 * meant for another role fails with a ClassCastException. The roles include a cache of resolved
 * error codes, an int slot array kept in step with a list of indexed entries, a map of
 * per-ViewHolder state records drawn from a pool, binder requests to identity and auth services,
 * reflective prop setting for a ViewManager, and tab bar sizing. The interface methods accept,
 * onComplete, onSuccess and onError switch on type to pick their behavior.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belvovik.R;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManager;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public final class TypedDelegate implements ResultAcceptor, PropertyUpdater, OnCompleteListener, RecyclerItem, TaskListener, ErrorListener {
    /**
     * Selects the branch taken in the switch methods; some constructors fix it and others take it
     * as an argument.
     */
    public final int type;
    /**
     * Meaning depends on type, as do casts on secondary; see the constructor that matches each
     * role.
     */
    public Object primary;
    public Object secondary;

    /**
     * Leaves primary and secondary null, so only methods that tolerate null fields work until they
     * are set, for example ensureCapacity, which creates the slot array.
     */
    public TypedDelegate(int sequenceIndex, boolean state) {
        this.type = sequenceIndex;
    }

    /**
     * Used by cancel(), which flags the state and then cancels the future; a null future is
     * rejected here.
     */
    public TypedDelegate(CancelState cancelState, ScheduledFuture future) {
        this.type = 4;

        this.primary = cancelState;
        NullChecks.checkNotNull(future, "future");
        this.secondary = future;
    }

    /**
     * Pairs the executor with an empty ArrayDeque in secondary.
     */
    public TypedDelegate(Executor connection) {// Note: connection is this.primary
        this.type = 8;

        this.primary = connection;
        this.secondary = new ArrayDeque();
    }

    /**
     * Keeps the navigation view that getIconSize, getIndicatorHeight, getDefaultIconSize and
     * bindMenuItem read; the state-set table goes in secondary, with its last set empty.
     */
    public TypedDelegate(NavigationBarView navigationBarView) {// Note: navigationBarView is this.primary
        this.type = 6;

        this.primary = navigationBarView;
        int[][] arrayOfIntArrayOfInt = {new int[] { -16842910 }, new int[] {
            16842913
          }, new int[] {
            16842908
          }, { } };
        this.secondary = arrayOfIntArrayOfInt;
    }

    /**
     * onComplete's default branch later removes this completer from the tracker's pending
     * collection; requireNonNull throws at once on a null tracker.
     */
    public TypedDelegate(TaskTracker tracker, TaskCompletionSource completer) {
        this.type = 19;

        this.primary = completer;
        this.secondary = Objects.requireNonNull(tracker);
    }

    /**
     * The new Object in secondary is the lock that lookupEntry, findEntry and contains all
     * synchronize on.
     */
    public TypedDelegate(EntryMap entryMap) {// Note: entryMap is this.primary
        this.type = 5;

        this.primary = entryMap;
        this.secondary = new Object();
    }

    /**
     * The checker starts with mode 0; findViewInRange and matchesView overwrite its bounds and
     * mode before every check.
     */
    public TypedDelegate(OrientationHelper helper) {// Note: helper is this.primary
        this.type = 10;

        this.primary = helper;
        ViewBoundsChecker c = new ViewBoundsChecker();
        c.mode = 0;
        this.secondary = c;
    }

    /**
     * Looks up the setter registry for the manager's runtime class once, so setProp can find
     * setters by key without looking it up again.
     */
    public TypedDelegate(ViewManager viewManager) {// Note: viewManager is this.primary
        this.type = 12;

        this.primary = viewManager;
        this.secondary = PropRegistries.forClass(viewManager.getClass());
    }

    /**
     * The argument order is the reverse of the three-argument constructor: sequence goes into
     * primary and ref into secondary.
     */
    public TypedDelegate(int sequenceIndex, Object ref, Object sequence, boolean state) {
        this.type = sequenceIndex;

        this.primary = sequence;
        this.secondary = ref;
    }

    public TypedDelegate(int sequenceIndex, Object ref, Object sequence) {
        this.type = sequenceIndex;

        this.primary = ref;
        this.secondary = sequence;
    }

    /**
     * Records the package that owns a known string resource, so getStringByName looks names up in
     * that same package.
     */
    public TypedDelegate(Context context) {
        this.type = 3;
        ArgumentChecks.checkNotNull(context);
        Resources resources = context.getResources();
        this.primary = resources;
        this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    /**
     * The client is not stored; type 28 in onSuccess and onError reads the request from primary
     * and the task from secondary.
     */
    public TypedDelegate(ResponseBuilder client, MfaRequest request, TaskSource task) {
        this.type = 28;

        this.primary = request;
        this.secondary = task;
    }

    /**
     * Types 11, 13, 15 and 18 get dedicated contents; every other value falls through to two new
     * empty ArrayLists.
     */
    public TypedDelegate(int sequenceIndex) {
        this.type = sequenceIndex;

        switch (sequenceIndex) {
            case 11: {
                this.primary = new ViewHolderMap(0);
                this.secondary = new ElementList(null);
                return;
            }
            case 13: {
                this.primary = new ObjectArrayList(new Reference[16]);
                this.secondary = new ReferenceQueue();
                return;
            }
            case 15: {
                // Both fields share the same immutable empty list.
                this.secondary = this.primary = Collections.EMPTY_LIST;
                return;
            }
            case 18: {
                ErrorResolver resolver = ErrorResolver.INSTANCE;
                // This pairing backs resolveErrorCode: the SparseIntArray caches results and the
                // resolver computes misses.
                this.primary = new SparseIntArray();
                this.secondary = resolver;
                return;
            }
        }

        this.primary = new ArrayList();
        this.secondary = new ArrayList();
    }


    /**
     * Backs execute and dispatch, which post their work onto the holder's executor.
     */
    public TypedDelegate(Dispatcher dispatcher, ExecutorHolder holder) {// Note: dispatcher is this.primary and holder is this.secondary
        this.type = 14;

        this.primary = dispatcher;
        this.secondary = holder;
    }

    /**
     * Pads the drawable evenly on all sides to move its shape toward desiredRatio. For example,
     * size 100, desired 1 and actual 1.5 give 100 * 0.5 / 2 = 25 pixels of inset. The input is
     * returned unchanged when it is null, when desiredRatio is at least actualRatio, when neither
     * intrinsic dimension is positive, or when the inset truncates to 0.
     */
    public static Drawable createInsetDrawable(Drawable drawable, float desiredRatio, float actualRatio) {
        if (drawable == null || desiredRatio >= actualRatio) {
            return drawable;
        }

        int size = Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (size <= 0) {
            return drawable;
        }

        int insetSizeAdjustment = (int)(size * (actualRatio - desiredRatio) / (2.0f * desiredRatio));
        return insetSizeAdjustment > 0 ? new InsetDrawable(drawable, insetSizeAdjustment) : drawable;
    }

    /**
     * Runs asynchronously; this delegate, the connection and the sink travel together in a
     * DispatchRunnable.
     */
    public void execute(Connection connection, TypedDelegate sink) {
        ((ExecutorHolder)this.secondary).executor.execute(new DispatchRunnable(this, connection, sink, 15));
    }

    /**
     * Builds the runnable from the stored dispatcher, not from this delegate, passing false and
     * the caller's flag.
     */
    public void dispatch(Connection connection, int flag) {
        ((ExecutorHolder)this.secondary).executor.execute(new ExecuteRunnable((Dispatcher)this.primary, connection, false, flag));
    }

    /**
     * Holds the secondary lock so the lookup cannot interleave with contains or findEntry on the
     * same map.
     */
    public Connection lookupEntry(LookupKey key) {
        synchronized (this.secondary) {
            return ((EntryMap)this.primary).lookup(key);
        }
    }

    /**
     * Resolves an error code through a cache kept in primary. A first synchronized block serves
     * hits directly; on a miss the lock is released and taken again, so two threads can resolve
     * the same code, and the later put simply overwrites the earlier one. The resolver runs while
     * the cache lock is held, which blocks other callers until it returns. Null context or
     * errorInfo is rejected before any lookup.
     */
    public int resolveErrorCode(Context context, ErrorInfo errorInfo) {
        ArgumentChecks.checkNotNull(context);
        ArgumentChecks.checkNotNull(errorInfo);

        int errorCode = errorInfo.getCode();

        SparseIntArray cache = (SparseIntArray)this.primary;
        synchronized (cache) {
            int cachedCode = cache.get(errorCode, -1);
            // -1 is the miss marker of cache.get, so a stored result of -1 is never served from
            // the cache and is resolved again on every call.
            if (cachedCode != -1) {
                return cachedCode;
            }
        }

        SparseIntArray cache2 = (SparseIntArray)this.primary;
        synchronized (cache2) {
            // A cached 0 for any larger key is reused as 0; otherwise the resolver is asked.
            boolean hasLargerZeroKey = true;
            int keyIndex = 0;
            while (true) {
                if (keyIndex >= cache2.size()) {
                    hasLargerZeroKey = false;
                    break;
                }

                int key = cache2.keyAt(keyIndex);
                if (key > errorCode && cache2.get(key) == 0) {
                    break;
                }
                ++keyIndex;
            }

            // For example, with the cache holding {20: 0}, a request for 15 yields 0 without
            // calling the resolver, while 25 calls the resolver; either result is then cached.
            int resolvedCode = hasLargerZeroKey ? 0 : ((ErrorResolver)this.secondary).resolve(context, errorCode);
            cache2.put(errorCode, resolvedCode);
            return resolvedCode;
        }
    }

    /**
     * Reuses the holder's existing record or takes one from the pool; bit 8 marks that a post
     * handler is stored, which takeCallback(holder, 8) later clears and returns.
     */
    public void setPostHandler(ViewHolder holder, HandlerCallback handler) {
        ViewHolderMap m = (ViewHolderMap)this.primary;
        HolderState state = (HolderState)m.get(holder);
        if (state == null) {
            state = HolderState.obtain();
            m.put(holder, state);
        }

        state.post = handler;
        state.flags |= 8;
    }

    /**
     * Each branch builds a callback binder around the state in primary and the completion source,
     * then writes the binder, the request from secondary and the default config into the proxy's
     * parcel in that order. Transact codes differ: 3 for type 20, 4 for 21, 1 for 22, 3 for 23 and
     * 1 for every other type. Types 20 to 22 use the identity service client; 23 and all others
     * use the auth service client.
     */
    @Override
    public void accept(Object result, Object delegate) {
        switch (this.type) {

            case 20: {
                RevokeState state = (RevokeState)this.primary;
                TaskCompletionSource task = (TaskCompletionSource)delegate;
                IdentityServiceClient client = (IdentityServiceClient)result;
                RevokeCallback callback = new RevokeCallback(1, state, task);

                IdentityProxy proxy = (IdentityProxy)client.getService();
                RevokeAccessRequest request = (RevokeAccessRequest)this.secondary;

                RequestConfig config = Settings.defaultConfig();
                Parcel parcel = proxy.obtainParcel();

                int flags = ParcelUtils.flags;
                parcel.writeStrongBinder(callback);
                ParcelUtils.writeParcelable(parcel, request);
                ParcelUtils.writeParcelable(parcel, config);

                proxy.transact(parcel, 3);
                return;
            }
            case 21: {
                RevokeState state = (RevokeState)this.primary;
                TaskCompletionSource task = (TaskCompletionSource)delegate;
                IdentityServiceClient client = (IdentityServiceClient)result;
                RevokeCallback callback = new RevokeCallback(2, state, task);

                IdentityProxy proxy = (IdentityProxy)client.getService();
                ClearTokenRequest request = (ClearTokenRequest)this.secondary;

                RequestConfig config = Settings.defaultConfig();
                Parcel parcel = proxy.obtainParcel();

                int flags = ParcelUtils.flags;
                parcel.writeStrongBinder(callback);
                ParcelUtils.writeParcelable(parcel, request);
                ParcelUtils.writeParcelable(parcel, config);

                proxy.transact(parcel, 4);
                return;
            }
            case 22: {
                RevokeState state = (RevokeState)this.primary;
                TaskCompletionSource task = (TaskCompletionSource)delegate;
                IdentityServiceClient client = (IdentityServiceClient)result;
                AuthCallback callback = new AuthCallback(state, task);

                IdentityProxy proxy = (IdentityProxy)client.getService();
                AuthorizationRequest request = (AuthorizationRequest)this.secondary;

                RequestConfig config = Settings.defaultConfig();
                Parcel parcel = proxy.obtainParcel();

                int flags = ParcelUtils.flags;
                parcel.writeStrongBinder(callback);
                ParcelUtils.writeParcelable(parcel, request);
                ParcelUtils.writeParcelable(parcel, config);

                proxy.transact(parcel, 1);
                return;
            }
            case 23: {
                AuthState state = (AuthState)this.primary;
                TaskCompletionSource task = (TaskCompletionSource)delegate;
                AuthServiceClient client = (AuthServiceClient)result;
                AuthCallback callback = new AuthCallback(state, task, 1);

                AuthProxy proxy = (AuthProxy)client.getService();
                TokenRequest request = (TokenRequest)this.secondary;

                RequestConfig config = Settings.defaultConfig();
                Parcel parcel = proxy.obtainParcel();

                int flags = ParcelUtils.flags;
                parcel.writeStrongBinder(callback);
                ParcelUtils.writeParcelable(parcel, request);
                ParcelUtils.writeParcelable(parcel, config);

                proxy.transact(parcel, 3);
                return;
            }
            default: {
                AuthState state = (AuthState)this.primary;
                TaskCompletionSource task = (TaskCompletionSource)delegate;
                AuthServiceClient client = (AuthServiceClient)result;
                AuthCallback callback = new AuthCallback(state, task, 0);

                AuthProxy proxy = (AuthProxy)client.getService();
                AuthRequest request = (AuthRequest)this.secondary;

                RequestConfig config = Settings.defaultConfig();
                Parcel parcel = proxy.obtainParcel();

                int flags = ParcelUtils.flags;
                parcel.writeStrongBinder(callback);
                ParcelUtils.writeParcelable(parcel, request);
                ParcelUtils.writeParcelable(parcel, config);

                proxy.transact(parcel, 1);
                return;
            }
        }
    }

    @Override
    public void checkProp(View view, String type, ReadableArray arr) {
        // No commands are handled here.
    }

    /**
     * Chooses by the array's own length, not the length argument: 64 bytes or fewer go to the
     * cipher in primary, so 64 bytes go there and 65 go to the one in secondary.
     */
    @Override
    public byte[] decrypt(byte[] encoded, int length) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        if (encoded.length <= 64) {
            return ((ShortCipher)this.primary).decrypt(encoded, length);
        }

        return ((LongCipher)this.secondary).decrypt(encoded, length);
    }

    /**
     * The flag is set before the future is cancelled; cancel(false) lets a run that has already
     * started finish without being interrupted.
     */
    public void cancel() {
        ((CancelState)this.primary).cancelled = true;
        ((ScheduledFuture)this.secondary).cancel(false);
    }

    /**
     * Forwards to checkProp, so it ignores every call as well.
     */
    @Override
    public void updateProp(View view, String type, ReadableArray arr) {
        this.checkProp(view, type, arr);
    }

    /**
     * Resets every slot to -1, the empty marker used by ensureCapacity and the range methods, and
     * drops the entry list.
     */
    public void clearIndices() {
        int[] arr = (int[])this.secondary;
        if (arr != null) {
            Arrays.fill(arr, -1);
        }

        this.primary = null;
    }

    /**
     * Reads the map inside EntryMap directly, under the same lock as lookupEntry and findEntry.
     */
    public boolean contains(LookupKey key) {
        boolean containsValue;
        synchronized (this.secondary) {
            containsValue = ((LinkedHashMap)((EntryMap)this.primary).map).containsKey(key);
        }
        return containsValue;
    }

    /**
     * A positive appearance icon size wins; a missing appearance, a null size, or a size of zero
     * or less falls back to the default from resources.
     */
    public float getIconSize(TabBarItem tabBarItem) {
        TabAppearance appearance = tabBarItem.getAppearance$react_native_screens_release();
        if (appearance != null) {
            Float size = appearance.iconSize;
            if (size != null) {
                Float finalSize = size.floatValue() > 0 ? size : null;
                if (finalSize != null) {
                    return finalSize.floatValue();
                }
            }
        }

        return this.getDefaultIconSize();
    }

    /**
     * Unknown keys are ignored. A setter with an index is invoked as (view, index, value) and one
     * without an index as (view, value). Any failure, including one during value conversion, is
     * logged and rethrown as JSApplicationIllegalArgumentException that names the prop and the
     * manager and keeps the cause.
     */
    @Override
    public void setProp(View view, String key, Object value) {
        PropRegistry registry = (PropRegistry)this.secondary;

        ViewManager manager = (ViewManager)this.primary;

        PropSetter setter = (PropSetter)registry.setters.get(key);
        if (setter == null) {
            return;
        }

        String propName = setter.name;
        try {
            Context viewContext = view.getContext();

            Object convertedValue = setter.convert(value, viewContext);
            Integer index = setter.index;
            Method method = setter.method;
            if (index == null) {
                method.invoke(manager, view, convertedValue);
            } else {
                method.invoke(manager, view, index, convertedValue);
            }
        } catch (Throwable throwable) {
            ReactLogger.log(ViewManager.class, "Error while updating prop " + propName, throwable);
            throw new JSApplicationIllegalArgumentException(app.notifee.core.t.a("Error while updating property '", propName, "' of a view managed by: ", manager.getName()), throwable);
        }
    }

    /**
     * Restores the limit to the full length of the data array under the state's own lock.
     */
    @Override
    public void reset() {
        BufferState state = (BufferState)this.primary;
        synchronized (state) {
            state.limit = state.data.length;
        }
    }

    /**
     * A positive explicit height wins. Otherwise the resource height is shifted by the difference
     * between the actual and default icon sizes: with a resolved height of 32, a default of 24 and
     * an icon of 28, the result is 32 - 24 + 28 = 36.
     */
    public float getIndicatorHeight(TabBarItem tabBarItem) {
        TabAppearance appearance = tabBarItem.getAppearance$react_native_screens_release();
        if (appearance != null) {
            Float height = appearance.indicatorHeight;
            if (height != null) {
                Float finalHeight = height.floatValue() > 0 ? height : null;
                if (finalHeight != null) {
                    return finalHeight.floatValue();
                }
            }
        }

        float iconSize = this.getIconSize(tabBarItem);

        NavigationBarView view = (NavigationBarView)this.primary;
        Resources resources = view.getResources();
        return ScopeBuilder.resolveDimension(view, resources.getDimensionPixelSize(R.dimen.m3_bottom_nav_item_active_indicator_height)) - this.getDefaultIconSize() + iconSize;
    }

    /**
     * Guarantees the slot array is longer than requiredSize, with every new slot set to -1.
     */
    public void ensureCapacity(int requiredSize) {
        int[] arr = (int[])this.secondary;
        if (arr == null) {
            // With no array yet, at least 11 slots are made: requiredSize 3 gives max(3, 10) + 1 =
            // 11.
            int[] m = new int[Math.max(requiredSize, 10) + 1];

            this.secondary = m;
            Arrays.fill(m, -1);
            return;
        } else if (requiredSize < arr.length) {
            return;
        }

        int arrLength = arr.length;
        // Doubles until the length exceeds requiredSize: length 11 with requiredSize 30 grows to
        // 22 and then 44.
        while (arrLength <= requiredSize) {
            arrLength *= 2;
        }

        int[] expanded = new int[arrLength];
        System.arraycopy(arr, 0, expanded, 0, arr.length);
        this.secondary = expanded;
        int[] m = (int[])this.secondary;

        Arrays.fill(m, arr.length, m.length, -1);
    }

    /**
     * Does nothing when the load has no error. Otherwise it hands any bitmap to the target first,
     * then rethrows the IOException without a checked declaration.
     */
    @Override
    public void deliverResult(ImageTarget to, Bitmap bitmap) {
        IOException t = ((LoadResult)this.secondary).error;
        if (t != null) {
            if (bitmap != null) {
                to.setBitmap(bitmap);
            }

            throw sneakyThrow(t);
        }
    }

    /**
     * Scans child indices from from up to but not including to, in either direction, and returns
     * null when they are equal. The first view that passes preferMode is returned at once;
     * otherwise the last view in scan order that passes acceptMode is returned, since each later
     * match replaces the earlier one. A mode of 0 skips that test.
     */
    public View findViewInRange(int from, int to, int preferMode, int acceptMode) {
        ViewBoundsChecker checker = (ViewBoundsChecker)this.secondary;

        OrientationHelper primary = (OrientationHelper)this.primary;
        int startBound = primary.getStartAfterPadding();
        int endBound = primary.getEndAfterPadding();

        int direction = to > from ? 1 : -1;
        View acceptedView = null;
        for (int index = from; index != to; index += direction) {
            View view = primary.getChildAt(index);
            int viewStart = primary.getDecoratedStart(view);
            int viewEnd = primary.getDecoratedEnd(view);

            checker.boundStart = startBound;
            checker.boundEnd = endBound;
            checker.viewStart = viewStart;
            checker.viewEnd = viewEnd;

            if (preferMode != 0) {
                checker.mode = preferMode;
                if (checker.check()) {
                    return view;
                }
            }

            if (acceptMode != 0) {
                checker.mode = acceptMode;

                if (checker.check()) {
                    acceptedView = view;
                }
            }
        }

        return acceptedView;
    }

    public float getDefaultIconSize() {
        NavigationBarView view = (NavigationBarView)this.primary;
        Resources resources = view.getResources();
        return ScopeBuilder.resolveDimension(view, resources.getDimension(R.dimen.mtrl_navigation_bar_item_default_icon_size));
    }

    /**
     * Uses the same bounds as findViewInRange but with a fixed mode for a single view.
     */
    public boolean matchesView(View view) {
        ViewBoundsChecker checker = (ViewBoundsChecker)this.secondary;

        OrientationHelper primary = (OrientationHelper)this.primary;
        int startBound = primary.getStartAfterPadding();
        int endBound = primary.getEndAfterPadding();
        int viewStart = primary.getDecoratedStart(view);
        int viewEnd = primary.getDecoratedEnd(view);

        checker.boundStart = startBound;
        checker.boundEnd = endBound;
        checker.viewStart = viewStart;
        checker.viewEnd = viewEnd;
        checker.mode = 24579;

        return checker.check();
    }

    /**
     * Type 16 keeps its PendingTasks in primary and removes the source under that object's lock.
     * Every other type, including 19, holds the tracker in secondary and removes the completer
     * stored in primary.
     */
    @Override
    public void onComplete(Task completedTask) {
        switch (this.type) {

            case 16: {
                PendingTasks tasks = (PendingTasks)this.primary;
                TaskCompletionSource source = (TaskCompletionSource)this.secondary;
                synchronized (tasks.lock) {
                    tasks.tasks.remove(source);
                    return;
                }
            }
            default: {
                ((TaskTracker)this.secondary).pending.remove((TaskCompletionSource)this.primary);
                return;
            }
        }
    }

    /**
     * Opens a gap of length empty slots at index by shifting later slots right; slots pushed past
     * the end are lost. With [a, b, c, d], index 1 and length 2, the front becomes [a, -1, -1, b].
     * Nothing happens when the array is null or index is beyond it. Entries at or after index then
     * move up by length.
     */
    public void insertRange(int index, int length) {
        int[] arr = (int[])this.secondary;
        if (arr == null || index >= arr.length) {
            return;
        }

        int to = index + length;
        // Growing the array past to keeps the copy length below non-negative.
        this.ensureCapacity(to);

        int[] current = (int[])this.secondary;
        System.arraycopy(current, index, current, to, current.length - index - length);
        Arrays.fill((int[])this.secondary, index, to, -1);

        List list = (ArrayList)this.primary;
        if (list == null) {
            return;
        }

        for (int listIndex = list.size() - 1; listIndex >= 0; listIndex--) {
            IndexedEntry entry = (IndexedEntry)((ArrayList)this.primary).get(listIndex);
            if (entry.value >= index) {
                entry.value += length;
            }
        }
    }

    /**
     * Removes length slots at index by shifting later slots left and filling the freed tail with
     * -1. Entries inside [index, to) are dropped and later ones move down by length. For example,
     * with index 2 and length 3, an entry at 3 is removed, one at 7 becomes 4 and one at 1 stays.
     */
    public void removeRange(int index, int length) {
        int[] arr = (int[])this.secondary;
        if (arr == null || index >= arr.length) {
            return;
        }

        int to = index + length;
        this.ensureCapacity(to);

        int[] current = (int[])this.secondary;
        System.arraycopy(current, to, current, index, current.length - index - length);
        int[] updated = (int[])this.secondary;
        Arrays.fill(updated, updated.length - length, updated.length, -1);

        List list = (ArrayList)this.primary;
        if (list == null) {
            return;
        }


        // Walks backwards so that removing an element does not shift entries that have not been
        // visited yet.
        for (int listIndex = list.size() - 1; listIndex >= 0; listIndex--) {
            IndexedEntry entry = (IndexedEntry)((ArrayList)this.primary).get(listIndex);
            if (entry.value >= index) {
                if (entry.value < to) {
                    ((ArrayList)this.primary).remove(listIndex);
                } else {
                    entry.value -= length;
                }
            }
        }
    }

    /**
     * Clears the requested bits and returns the pre handler for flag 4 or the post handler for
     * flag 8. Once neither bit 4 nor bit 8 is left, the record is removed from the map, emptied
     * and returned to the pool. Bit 1 does not keep a record alive. A holder with no matching bit
     * gets null.
     */
    public HandlerCallback takeCallback(ViewHolder holder, int flags) {
        ViewHolderMap map = (ViewHolderMap)this.primary;

        int index = map.indexOfKey(holder);
        if (index >= 0) {
            HolderState state = (HolderState)map.valueAt(index);
            if (state != null) {
                int availableFlags = state.flags;
                if ((availableFlags & flags) != 0) {
                    state.flags = availableFlags & ~flags;

                    HandlerCallback callback = null;

                    if (flags == 4) {
                        callback = state.pre;
                    }
                    else if (flags == 8) {
                        callback = state.post;
                    } else {
                        ErrorLogger.log("Must provide flag PRE or POST");
                        return null;
                    }

                    if ((state.flags & 0xC) == 0) {
                        map.removeAt(index);
                        state.flags = 0;
                        state.pre = null;
                        state.post = null;
                        HolderState.POOL.release(state);
                    }

                    return callback;
                }
            }

        }

        return null;
    }

    public String getStringByName(String name) {
        Resources resources = (Resources)this.primary;
        String packageName = (String)this.secondary;
        // getIdentifier returns 0 when no string of that name exists in the package, and that case
        // yields null.
        int resId = resources.getIdentifier(name, "string", packageName);
        if (resId == 0) {
            return null;
        }

        return resources.getString(resId);
    }

    /**
     * Synchronizes on secondary like the other map accessors.
     */
    public Connection findEntry(LookupKey key) {
        synchronized (this.secondary) {
            return ((EntryMap)this.primary).find(key);
        }
    }

    /**
     * Only bit 1 is cleared, and the record stays in the map even if no bits remain; unknown
     * holders are ignored.
     */
    public void clearActiveFlag(ViewHolder holder) {
        ViewHolderMap map = (ViewHolderMap)this.primary;
        HolderState state = (HolderState)map.get(holder);
        if (state == null) {
            return;
        }

        state.flags &= ~1;
    }

    /**
     * Only the last occurrence of the holder is replaced with the sentinel, which leaves the
     * list's indices unchanged; the list is marked modified only if that slot was not already the
     * sentinel. The holder's record is then removed, cleared and returned to the pool.
     */
    public void removeHolder(ViewHolder holder) {
        ElementList list = (ElementList)this.secondary;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (holder != list.get(i)) {
                continue;
            }

            Object[] arr = list.elements;
            if (arr[i] != NodeUtils.sentinel) {
                arr[i] = NodeUtils.sentinel;

                list.modified = true;
            }
            break;
        }

        ViewHolderMap map = (ViewHolderMap)this.primary;
        HolderState state = (HolderState)map.remove(holder);
        if (state == null) {
            return;
        }

        state.flags = 0;
        state.pre = null;
        state.post = null;
        HolderState.POOL.release(state);
    }

    public void bindMenuItem(MenuItem menuItem, TabBarItem tabBarItem) {
        // Tooltip text is set only on API 26 and up.
        if (Build.VERSION.SDK_INT >= 26) {
            AccessibilityHelper.setTooltipText(menuItem, tabBarItem.getTabBarItemAccessibilityLabel());
        }

        // The type 6 constructor stores the view in primary.
        NavigationBarView navigationBarView = (NavigationBarView)this.primary;
        int id = menuItem.getItemId();

        ViewGroup menuView = navigationBarView.getMenuViewGroup();

        View menuItemView = null;

        int index = 0;
        int childrenCount = menuView.getChildCount();

        // Searches for the child whose id matches the menu item; a null child throws
        // IndexOutOfBoundsException, and no match leaves the item without a tag or click listener.
        for (int i = 0; i < childrenCount; i++) {
            int childId = index;
            index += 1;
            View child = menuView.getChildAt(childId);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }

            if (child.getId() == id) {
                menuItemView = child;
                break;
            }
        }

        View view = menuItemView;
        if (view == null) {
            return;
        }

        view.setTag(tabBarItem.getTabBarItemTestID());
        ViewCompatCache.bindClickListener2(view, new TabItemClickListener(tabBarItem, 9));
    }

    /**
     * Passes this delegate to performSignIn, so failures there reach onError on the same instance.
     */
    @Override
    public void onSuccess(ApiResponse result) {
        switch (this.type) {
            case 27: {
                TaskSource task = (TaskSource)this.primary;
                TokenResponse response = (TokenResponse)result;

                // A response missing its expiration or token ends the task with a sign-out status
                // rather than signing in.
                if (TextUtils.isEmpty(response.expiration) || TextUtils.isEmpty(response.token)) {
                    task.setStatus(ScopeRunner.toStatus("INTERNAL_SUCCESS_SIGN_OUT"));
                    return;
                }

                long expiration = ExpirationParser.parseExpiration(response.expiration);
                TokenCredential credential = new TokenCredential(response.token, response.expiration, Long.valueOf(expiration), "Bearer");
                ((ResponseBuilder)((SignInHolder)this.secondary).client).performSignIn(credential, null, null, Boolean.FALSE, null, task, this);
                return;
            }
            case 28: {
                TaskSource task = (TaskSource)this.secondary;
                MfaEnrollmentResponse response = (MfaEnrollmentResponse)result;
                MfaRequest request = (MfaRequest)this.primary;

                // Enrollment follows the class of the stored request; any other class is only
                // logged and leaves the task unresolved.
                if (request instanceof StartPhoneMfaEnrollmentRequest) {
                    task.startPhoneMfaEnrollment(response.getSessionInfo());
                } else if (request instanceof StartTotpMfaEnrollmentRequest) {
                    task.startTotpMfaEnrollment(response);
                } else {
                    ErrorLogger.log(StringHelper.concat("startMfaEnrollmentRequest must be an instance of either StartPhoneMfaEnrollmentRequest or StartTotpMfaEnrollmentRequest but was ", request.getClass().getName(), "."));
                }
                return;
            }
            default: {
                // Refreshed tokens follow the same credential path as type 27, minus the
                // empty-field check.
                RefreshHolder holder = (RefreshHolder)this.secondary;
                RefreshTokenResponse response = (RefreshTokenResponse)result;

                long expiration = ExpirationParser.parseExpiration(response.expiration);
                TokenCredential credential = new TokenCredential(response.token, response.expiration, Long.valueOf(expiration), "Bearer");

                TaskSource task = (TaskSource)this.primary;
                ((ResponseBuilder)holder.client).performSignIn(credential, null, null, Boolean.FALSE, null, task, this);
                return;
            }
        }
    }

    @Override
    public void onError(String message) {
        // Type 28 keeps its task in secondary; every other type keeps it in primary.
        switch (this.type) {
            case 27: {
                Status status = ScopeRunner.toStatus(message);
                ((TaskSource)this.primary).setStatus(status);
                return;
            }
            case 28: {
                Status status = ScopeRunner.toStatus(message);
                ((TaskSource)this.secondary).setStatus(status);
                return;
            }
            default: {
                Status status = ScopeRunner.toStatus(message);
                ((TaskSource)this.primary).setStatus(status);
                return;
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so any Throwable passes through; the RuntimeException
        // return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
