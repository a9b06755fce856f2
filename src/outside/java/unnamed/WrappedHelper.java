/*
 * One class whose untyped fields take different roles per kind, so each method assumes the
 * constructor that set the object up. Kind 2 describes a unary RPC method and parses responses
 * with the response marshaller held in channel. Kind 7 routes connection results to a client
 * connection held in an ApiManager. Kind 6 records which class declares each handler method. The
 * IME methods use holder as the active animation controller, channel as the running spring and
 * state as the lazy control listener built by the int constructor's default branch. Static helpers
 * search view trees, join method names and test device identity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsAnimationController;
import android.view.animation.LinearInterpolator;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Multi-purpose holder; what each field holds depends on {@link #kind}.
 */
public final class WrappedHelper implements Bridge
{
    /**
     * The role depends on kind: a CancellationSignal, application context, promise, full method
     * name, ClientKey or IntParam.
     */
    public Object signal;
    public Object holder;
       /**
        * Holds a SpringAnimation, ApiManager, response marshaller, SizedBuffer, ShadowParams or
        * handler wrapper, depending on kind.
        */
       public Object channel;
    /**
     * For the IME methods this is true when the IME was visible at startControl. For kind 2 it is
     * the sampled-to-local-tracing flag that toString prints.
     */
    public boolean animating;
    public Object owner;
    public final int kind;
    public Object state;

    /**
     * Kind 6 prepares a list in holder, maps in signal and owner, and a 128-char builder in state
     * that recordMethod reuses. Every other kind stores a lazy value in state, which startControl
     * later reads as its control listener.
     */
    public WrappedHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                this.holder = new ArrayList<>();
                this.signal = new HashMap<>();
                this.owner = new HashMap<>();
                this.state = new StringBuilder(128);
                return;
            default:
                {
                    ValueSupplier supplier = new ValueSupplier(this, 12);
                    this.state = new LazyValue(supplier);
                    return;
                }
        }
    }

    /** Depth-first search for the first view (including {@code view}) accepted by the matcher. */
    public static View findView(View view, ViewMatcher matcher) {
        // The node is tested before its children, so a matching parent wins over matching
        // descendants; children are tried in index order.
        if ((Boolean) matcher.invoke(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                View found = findView(child, matcher);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any descendant matches.
        return null;
    }

    /**
     * Both parts are checked before joining. Example: "pkg.Service" and "Call" give
     * "pkg.Service/Call", which the method-descriptor constructor splits back at the last slash.
     */
    public static String generateFullMethodName(String fullServiceName, String methodName) {
        ArgChecks.checkNotNull(fullServiceName, "fullServiceName");
        ArgChecks.checkNotNull(methodName, "methodName");
        return fullServiceName + "/" + methodName;
    }

    public static boolean isAmazonDevice()
    {
        // True only when the manufacturer string matches exactly and the model starts with one of
        // the two prefixes.
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.startsWith("AF") || Build.MODEL.startsWith("KF"));
    }

    public WrappedHelper(ReactApplicationContext context, PersistHandler persist) {
        // Kind 0 setup: signal holds the context and owner the persist handler, while holder and
        // state get an activity event handler and a callback that both reference this object.
        this.kind = 0;
        this.holder = new ActivityEventHandler(this);
        this.state = new CallbackLambda(this, 3);
        this.animating = false;
        this.signal = context;
        this.owner = persist;
    }

    /**
     * Remembers which class declares a method for the given signature; returns false when an
     * already recorded declaring class is not a superclass of this one.
     */
    public boolean recordMethod(Method method, Class eventType) {
        StringBuilder builder = (StringBuilder)this.state;
        // Clears the shared builder so each call builds its key from empty instead of appending to
        // the previous one.
        builder.setLength(0);
        // The key is the method name, '>' and the event type name, e.g. "onEvent>com.app.Msg", so
        // overloads for different event types get separate entries.
        String methodName = builder.append(method.getName()).append('>').append(eventType.getName()).toString();
        Class declaringClass = method.getDeclaringClass();
        HashMap signatures = (HashMap)this.owner;
        // put returns any class recorded before; the new class is written first and the old one is
        // restored below when the check fails.
        Class methodHash = (Class)signatures.put(methodName, declaringClass);
        if (methodHash != null && !methodHash.isAssignableFrom(declaringClass)) {
            signatures.put(methodName, methodHash);
            return false;
        }
        return true;
    }

    public final int getCurrentInsetsBottom() {
        // Needs an active controller in holder; without one it logs an error and returns 0 instead
        // of throwing.
        ImeAnimationController controller = (ImeAnimationController) this.holder;
        if (controller != null) {
            return controller.getCurrentInsets().bottom;
        } else {
            ErrorLog.error("Current WindowInsetsAnimationController is null.This should only be called if isAnimationInProgress() returns true");
            return 0;
        }
    }

    /**
     * Moves the IME bottom inset toward targetBottom, clamped between the hidden and shown
     * bottoms, and returns the current bottom minus the clamped value.
     */
    public final int setAnimationProgress(int targetBottom) {
        ImeAnimationController controller = (ImeAnimationController) this.holder;
        if (controller != null) {
            CalendarHolder impl = controller.impl;
            int hiddenBottom = InsetsCompat.toCompatInsets(((WindowInsetsAnimationController) impl.value).getHiddenStateInsets()).bottom;
            int shownBottom = InsetsCompat.toCompatInsets(((WindowInsetsAnimationController) impl.value).getShownStateInsets()).bottom;
            int startBottom;
            // The animation runs from shown to hidden when the IME was visible at start, otherwise
            // from hidden to shown.
            if (this.animating) {
                startBottom = shownBottom;
            } else {
                startBottom = hiddenBottom;
            }

            int endBottom;
            if (this.animating) {
                endBottom = hiddenBottom;
            } else {
                endBottom = shownBottom;
            }

            // Example: hidden 0, shown 800 and target 900 clamp to 800.
            int clamped = RangeUtils.coerceIn(targetBottom, hiddenBottom, shownBottom);
            // Read before the new insets are applied, so the result measures how far this call
            // moves the inset.
            int result = controller.getCurrentInsets().bottom;
            result -= clamped;
            InsetsCompat insets = InsetsCompat.of(0, 0, 0, clamped);
            // Progress from start to end. With the IME hidden at start (start 0, end 800) and
            // clamped 200, the fraction is 0.25; with it shown at start (start 800, end 0), the
            // fraction is (200-800)/(0-800) = 0.75.
            float fraction = (float) (clamped - startBottom) / (float) (endBottom - startBottom);
            InsetsApi30.setInsetsAndAlpha((WindowInsetsAnimationController) impl.value, insets.toPlatformInsets(), fraction);
            return result;
        } else {
            ErrorLog.error("Current WindowInsetsAnimationController is null.This should only be called if isAnimationInProgress() returns true");
            return 0;
        }
    }

    public final void reset() {
        // Clears all IME animation state and cancels a running spring so it stops updating insets.
        // It also clears the controlActive flag that startControl sets.
        this.holder = null;
        this.signal = null;
        this.animating = false;
        SpringAnimation anim = (SpringAnimation)this.channel;
        if (anim != null) {
            anim.cancel();
        }

        this.channel = null;
        this.owner = null;
        flowExtractor.controlActive = false;
    }

    public final void startControl(View view, ImeAnimationListener listener) {
        // Only one request at a time: with a controller already in holder, the method logs and
        // returns.
        if ((ImeAnimationController) this.holder == null) {
            WeakHashMap viewMap = ViewCompatCache.viewMap;
            InsetsSnapshot insets = WindowInsetsUtil.getRootWindowInsetsCompat(view);
            // type 8 is the IME
            this.animating = insets != null && insets.impl.isVisible(8);
            // A fresh CancellationSignal is created for each request; reset drops it.
            this.signal = new CancellationSignal();
            this.owner = listener;
            flowExtractor.controlActive = true;
            InsetsControllerCompat controller;
            // Below API 30 the controller is built from the hosting Activity's window. The context
            // is unwrapped through ContextWrapper layers until an Activity is found, and a missing
            // Activity or window leaves the controller null.
            if (Build.VERSION.SDK_INT < 30) {
                Context context = view.getContext();
                while (true) {
                    if (context instanceof ContextWrapper) {
                        if (!(context instanceof Activity)) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        Window window = ((Activity) context).getWindow();
                        if (window != null) {
                            controller = new InsetsControllerCompat(window, view);
                            break;
                        }
                    }
                    controller = null;
                    break;
                }
            } else {
                controller = ViewCompatApi30.getInsetsController(view);
            }

            // With no controller the request does nothing further, but the fields set above stay
            // in place until reset.
            if (controller != null) {
                LinearInterpolator interpolator = ImeAnimations.LINEAR;
                CancellationSignal cancellationSignal = (CancellationSignal)this.signal;
                // The listener is read from the lazy value that the int constructor stored in
                // state.
                InsetsControlListener controlListener = (InsetsControlListener) ((LazyValue) this.state).getValue();
                controller.impl.controlWindowInsetsAnimation(interpolator, cancellationSignal, controlListener);
            }
            return;
        }
        ErrorLog.error("Animation in progress. Can not start a new request to controlWindowInsetsAnimation()");
    }

    public WrappedHelper(String fullMethodName, ProtoMarshaller requestMarshaller, ProtoMarshaller responseMarshaller) {
		// Kind 2 method descriptor. owner gets the text before the last slash, e.g.
		// "pkg.Service/Call" gives "pkg.Service", or null when there is no slash.
		this.kind = 2;
        new AtomicReferenceArray<>(2);
        this.holder = CallType.UNARY;
        this.signal = fullMethodName;

        int slashIndex = fullMethodName.lastIndexOf(47);
        String id;
        if ((double)slashIndex == -1.0) {
                id = null;
        } else {
            id = fullMethodName.substring(0, slashIndex);
        }
        this.owner = id;
        this.state = requestMarshaller;
        this.channel = responseMarshaller;
        // Marks the method as sampled to local tracing, which toString reports.
        this.animating = true;
    }

    public WrappedHelper(final int size, final float n, final ParamSource source) {
        // Kind 3: size sets both an IntParam and a SizedBuffer of that size, and n becomes a
        // FloatParam.
        this.kind = 3;
        this.holder = source;
        this.signal = new IntParam(size);
        this.owner = new FloatParam(n);
        this.channel = new SizedBuffer(size);
    }

    public WrappedHelper(Bundle url, Promise promise, FragmentLogger playSourceModel, ReactApplicationContext context, int kind) {
        // Kind 5 keeps the bundle, promise and context, with ShadowParams starting from
        // StateValue(0). Any other kind keeps the same three with a handler wrapper in channel.
        this.kind = kind;
        switch (kind) {
            case 5:
                {
                    this.holder = url;
                    this.signal = promise;
                    this.owner = context;
                    ShadowParams params = new ShadowParams();
                    params.value = new StateValue(0);
                    this.channel = params;
                    return;
                }
            default:
                this.holder = url;
                this.signal = promise;
                this.owner = context;
                this.channel = new HandlerWrapper(new DefaultHandler());
                return;
        }
    }

    /**
     * Posts a runnable carrying this and the event to the ApiManager's handler, so delivery
     * happens on that handler's thread rather than the caller's.
     */
    @Override
    public final void postOnUi(ConnectionState event) {
        ((ApiManager) this.channel).handler.post(new DispatchRunnable(21, this, event));
    }

    public final void notifyResult(ConnectionState event) {
        // Looks up the client connection keyed by the ClientKey in signal; when none is
        // registered, the event is dropped.
        ClientConnection connection = (ClientConnection)((ApiManager)this.channel).connections.get((ClientKey) this.signal);
        if (connection != null) {
            connection.onConnectionFailed(event);
        }
    }

    @Override
    public String toString() {
        // Only kind 2 has a custom form, listing the method name, call type, three flags and both
        // marshallers; idempotent and safe are printed as false.
        switch (kind) {
            case 2:
                ToStringBuilder h = ToStrings.toStringHelper(this);
                h.add((String) this.signal, "fullMethodName");
                h.add((CallType) this.holder, "type");
                h.addFlag("idempotent", false);
                h.addFlag("safe", false);
                h.addFlag("sampledToLocalTracing", this.animating);
                h.add((ProtoMarshaller) this.state, "requestMarshaller");
                h.add((ProtoMarshaller) this.channel, "responseMarshaller");
                h.add(null, "schemaDescriptor");
                h.omitNullValues = true;

                return h.toString();
            default:
                return super.toString();
        }
    }

    public WrappedHelper(ApiManager channel, ApiClient notificationManager, ClientKey jobId) {
        // Kind 7: channel is the ApiManager whose connections notifyResult searches and whose
        // handler postOnUi posts to, and signal is the key for that lookup.
        kind = 7;
        this.channel = channel;
        this.owner = null;
        this.state = null;
        this.animating = false;
        this.holder = notificationManager;
        this.signal = jobId;
    }


    public final void startAnimation(boolean shown, Float velocity) {
        // Springs the IME inset to the shown or hidden bottom and keeps the spring in channel so
        // reset can cancel it; without a controller it only logs.
        ImeAnimationController controller = (ImeAnimationController)this.holder;
        if (controller != null) {
            ValueConsumer callback = new ValueConsumer(this, 8);
            ValueSupplier provider = new ValueSupplier(controller, 11);
            CalendarHolder impl = controller.impl;
            float targetInset = shown
                    ? InsetsCompat.toCompatInsets(((WindowInsetsAnimationController)impl.value).getShownStateInsets()).bottom
                    : InsetsCompat.toCompatInsets(((WindowInsetsAnimationController)impl.value).getHiddenStateInsets()).bottom;
            FloatPropertyAdapter property = new FloatPropertyAdapter(provider, callback);
            SpringAnimation anim;
            if (Float.isNaN(targetInset)) {
                anim = new SpringAnimation(property);
            } else {
                anim = new SpringAnimation(property, 0);
                anim.mSpring = null;
                anim.mPendingPosition = Float.MAX_VALUE;
                anim.mEndRequested = false;
                anim.mSpring = new SpringForce(targetInset);
            }
            if (anim.mSpring == null) {
                anim.mSpring = new SpringForce();
            }
            // no bounce, medium stiffness
            SpringForce spring = anim.mSpring;
            spring.setDampingRatio(1.0F);
            spring.setStiffness(1500.0F);
            // A null velocity leaves the spring's starting velocity untouched.
            if (velocity != null) {
                anim.mVelocity = velocity;
            }
            AnimationEndListener end = new AnimationEndListener(this, 0);

            ArrayList list = anim.mEndListeners;
            if (!list.contains(end)) {
                list.add(end);
            }
            anim.start();

            this.channel = anim;
        } else {
            ErrorLog.error("Controller should not be null");
        }

    }

    /**
     * Turns a stream into a message with the marshaller in channel, trying three paths in order.
     * First it reuses the message held by a ProtoStream from the same parser. Next it reads a
     * stream of known length into a cached byte array. Otherwise it parses directly from the
     * stream.
     */
    public final ProtoMessage parseFrom(InputStream io) {
        ProtoMarshaller marshaller = (ProtoMarshaller) this.channel;

        if (io instanceof ProtoStream) {
            // Only a stream made with this marshaller's parser can hand back its message. If that
            // stream holds none, the exception is caught and parsing proceeds.
            if (((ProtoStream) io).parser == marshaller.parser) {
                try {
                    ProtoMessage message = ((ProtoStream) io).message;
                    if (message == null) {
                        throw new IllegalStateException("message not available");
                    }
                    return message;
                } catch (IllegalStateException ignored) {
                }
            }
        }

        CodedInput input;
        haveInput: {
            try {
                if (io instanceof KnownLengthStream) {
                    int size = io.available();
                    // Sizes from 1 to 4194304 bytes use the buffer, and size 0 returns the default
                    // instance without reading. Other sizes are parsed from the stream.
                    if (size > 0 && size <= 4194304) {
                        ThreadLocal cache = ProtoMarshaller.bufferCache;
                        Reference reference = (Reference) cache.get();
                        byte[] buffer;
                        // The per-thread buffer is reused while it is still reachable and large
                        // enough. Otherwise a new one of exactly size bytes replaces it, held
                        // through a WeakReference so the collector can reclaim it.
                        if (reference == null || (buffer = (byte[]) reference.get()) == null || buffer.length < size) {
                            buffer = new byte[size];
                            cache.set(new WeakReference<>(buffer));
                        }

                        int remaining;
                        int read;
                        // Reads until size bytes arrive or the stream ends early. Example: size
                        // 100 with only 60 bytes available fails with "size inaccurate: 100 !=
                        // 60".
                        for (remaining = size; remaining > 0; remaining -= read) {
                            read = io.read(buffer, size - remaining, remaining);
                            if (read == -1) {
                                break;
                            }
                        }

                        if (remaining != 0) {
                            throw new RuntimeException("size inaccurate: " + size + " != " + (size - remaining));
                        }
                        // Only the first size bytes are parsed, because a reused buffer can be
                        // longer.
                        input = CodedInput.fromBytes(buffer, 0, size, false);
                    } else {
                        if (size == 0) {
                            return marshaller.defaultInstance;
                        }
                        input = null;
                    }
                } else {
                    input = null;
                }
                if (input != null) {
                    break haveInput;
                }
            } catch (IOException e) {
                ErrorUtils.rethrow(e);
                return null;
            }
            // Used when the stream's length is unknown, negative or above the buffer limit.
            input = CodedInput.fromStream(io);
        }

        int limit = marshaller.recursionLimit;
        if (limit >= 0) {
            if (limit < 0) {
                ArgErrors.illegalArgument(StringConcat.prefixed(limit, "Recursion limit cannot be negative: "));
                return null;
            }
            input.recursionLimit = limit;
        }

        try {
            MessageParser parser = marshaller.parser;
            ProtoExtensions registry = ProtoSupport.globalRegistry;
            // A partial parse accepts a message that lacks required fields, so the check below
            // turns that case into InvalidProtocolBufferException.
            com.google.protobuf.GeneratedMessageLite parsed = com.google.protobuf.GeneratedMessageLite.parsePartialFrom(((LiteParser) parser).defaultInstance, input, registry);
            ProtoMessage message = parsed;
            if (message != null && !message.isInitialized()) {
                String description = parsed.newUninitializedMessageException().getMessage();
                throw new com.google.protobuf.InvalidProtocolBufferException(description);
            }
            input.checkLastTag(0);
            return message;
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Any protobuf parse failure reaches the caller as an INTERNAL call status exception
            // with the cause attached.
            throw CallStatus.INTERNAL.withDescription("Invalid protobuf byte sequence").withCause(e).asRuntimeException();
        }
    }
}
