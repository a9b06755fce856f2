/*
 * Holds two untyped slots, primary and secondary, whose meaning depends on the kind fixed at
 * construction; each constructor sets kind and fills the slots for one role. Each interface method
 * casts the slots to the types its role expects, so calling a method that doesn't match the
 * instance's role ends in a ClassCastException. Most overrides forward to the object in secondary,
 * sometimes after notifying a listener or adjusting a controller held in primary. Other methods
 * are self-contained routines: backend factory lookup from service metadata, JSON string encoding,
 * reading an architecture-tagged string list, streaming a fetch with progress, building gradient
 * shaders, dumping loader state, reflective touch dispatch, web socket error replies and releasing
 * reference-counted cache entries. Holders can chain: subscribe wraps this holder in a kind 2
 * holder, and finish reaches the controller through that wrapper's primary.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.BaseBundle;
import android.util.Log;
import android.view.MotionEvent;

import com.facebook.react.uimanager.events.EventDispatcher;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.ClosedChannelException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.WebSocket;

import org.json.JSONObject;

// Multi-purpose holder: the kind field selects the role an instance plays.
// Most interface methods forward to the delegate held in secondary.
public class DelegatingHolder implements MemoryCache, EventSink, EventChannel, Releasable, Lifecycle, SingleCallback, FrameFilter {

    /** Discriminator for which role this instance plays. */
    public final int kind;
    /**
     * First slot; its type depends on kind, such as the cached backend map for kind 20, the cache
     * listener for the cache role or the loader view model for kind 10.
     */
    public Object primary;
    /**
     * Second slot, usually the delegate that interface methods forward to, or the role's context
     * object such as the Context or the request id.
     */
    public Object secondary;

    /**
     * Kinds 13, 23, 24 and 28 get fresh buffers or containers in their slots; every other kind
     * gets a new HashMap in primary and leaves secondary null.
     */
    public DelegatingHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                this.secondary = new ParamBuffer(0);
                this.primary = null;
                return;
            case 23:
                this.secondary = new AtomicReference<>();
                this.primary = new PendingState(0);
                return;
            case 24:
                this.secondary = new IndexBuffer(0);
                this.primary = new IndexBuffer(0);
                return;
            case 28:
                this.secondary = new EntryList();
                this.primary = new EntryList();
                return;
            default:
                this.primary = new HashMap<>();
                return;
        }
    }

    /**
     * Stores both slots exactly as passed; subscribe uses this form to build a kind 2 forwarder
     * whose primary is the outer holder and whose secondary is the sink.
     */
    public DelegatingHolder(int kind, Object primary, Object secondary, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * The arguments come secondary first, then primary, the reverse of the four-argument form;
     * ofJsonStrings relies on this order.
     */
    public DelegatingHolder(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 1; the status is checked for null before either slot is written.
     */
    public DelegatingHolder(Status status, Object value) {
        this.kind = 1;
        Checks.requireNonNull(status, "status");
        this.secondary = status;
        this.primary = value;
    }

    /**
     * Kind 8: the alignment goes in primary and an empty map in secondary.
     */
    public DelegatingHolder(Alignment alignment) {
        this.kind = 8;
        this.secondary = new HashMap<Object, Object>();
        this.primary = alignment;
    }

    /**
     * Kind 5 for touch dispatch: secondary wraps the target in a TouchEventHandler, and primary
     * holds the MethodHolder that dispatchEvent asks for the method to invoke.
     */
    public DelegatingHolder(Target target) {
        this.kind = 5;
        this.secondary = new TouchEventHandler(target);
        SwitchSupplier s = new SwitchSupplier(11);
        this.primary = new MethodHolder(s);
    }

    /**
     * Kind 19; recorder.getClass() forces a NullPointerException for a null recorder before any
     * slot is set. The allocator in secondary has the type consumeStream reads from a fetch
     * holder's secondary.
     */
    public DelegatingHolder(PoolAllocator allocator, Recorder recorder) {
        this.kind = 19;
        recorder.getClass();
        this.secondary = allocator;
        this.primary = recorder;
    }

    /**
     * Kind 4 for respondWithError: the session goes in primary and the request id in secondary;
     * id.getClass() rejects a null id up front.
     */
    public DelegatingHolder(SocketSession session, Object id) {
        this.kind = 4;
        id.getClass();
        this.primary = session;
        this.secondary = id;
    }

    /**
     * Kind 13, as in the int constructor, but with the wrapper in primary so that update can fill
     * the buffer and then hand back the wrapper through unwrap.
     */
    public DelegatingHolder(Wrapper wrapper) {
        this.kind = 13;
        this.secondary = new ParamBuffer(0);
        this.primary = wrapper;
    }

    /**
     * Kind 10, the loader manager role: it fetches a LoaderViewModel from the store owner's
     * ViewModelProvider, and dump and toString read it back from primary and the owner from
     * secondary.
     */
    public DelegatingHolder(Owner owner, StoreOwner storeOwner) {
        this.kind = 10;
        this.secondary = owner;
        storeOwner.getClass();
        DefaultFactory defaultFactory = DefaultFactory.INSTANCE;
        defaultFactory.getClass();
        ViewModelProvider provider = new ViewModelProvider(storeOwner, LoaderViewModel.DEFAULT_KEY, defaultFactory);
        KClass kClass = ReflectionHolder.createKotlinClass(LoaderViewModel.class);
        String name = kClass.getName();
        // A class with no qualified name cannot form the key; the error is reported and, if fail
        // returns, throw null raises a NullPointerException.
        if (name == null) {
            ErrorLogger.fail("Local and anonymous classes can not be ViewModels");
            throw null;
        }
        // The key is the fixed prefix plus the class name, so every holder built on the same store
        // owner receives the same cached model instance.
        this.primary = provider.get(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
    }

    /**
     * Kind 22: builds a Controller with an empty list, an empty set, the caller's config and the
     * default policy, and keeps it in secondary beside a ListBuilder in primary.
     */
    public DelegatingHolder(ControllerConfig config) {
        this.kind = 22;
        Object empty = Controller.EMPTY;
        Policy defaultPolicy = Controller.DEFAULT;
        Controller composite = new Controller();
        composite.first = new ArrayList<>();
        composite.third = new HashSet<>();
        composite.fourth = config;
        composite.second = defaultPolicy;
        this.primary = new ListBuilder(17);
        this.secondary = composite;
    }

    /**
     * Kind 21 for stack trimming: filter reads the filter array from secondary and falls back to
     * the Alignment in primary.
     */
    public DelegatingHolder(FrameFilter[] filters) {
        this.kind = 21;
        this.secondary = filters;
        this.primary = new Alignment(24);
    }

    /**
     * Kind 16; unmodifiableList is a read-only view, so later changes to the caller's list still
     * show through primary.
     */
    public DelegatingHolder(String name, ArrayList list) {
        this.kind = 16;
        this.secondary = name;
        this.primary = Collections.unmodifiableList(list);
    }

    /**
     * Kind 7: the source goes in secondary and a new, separate PropertyMap in primary.
     */
    public DelegatingHolder(PropertySource source) {
        this.kind = 7;
        this.secondary = source;
        PropertyMap empty = PropertyMaps.EMPTY;
        this.primary = new PropertyMap();
    }

    /**
     * Kind 20 for getBackendFactory: a null primary marks the backend map as not yet built.
     */
    public DelegatingHolder(Context context) {
        this.kind = 20;
        this.primary = null;
        this.secondary = context;
    }

    // ===================== Factory methods =====================

    /**
     * Looks up and instantiates the backend factory registered for the given name in the
     * TransportBackendDiscovery service metadata. The name-to-class-name map is built once
     * and cached in {@code primary}; the {@link Context} is held in {@code secondary}.
     *
     * @param backendName Name of the backend to fetch.
     * @return CctBackendFactory instance or null if there is no corresponding
     *     factory.
     */
    public CctBackendFactory getBackendFactory(String backendName) {
        // The map is built once, on the first call; later calls skip straight to the lookup below.
        if (primary == null) {
            BaseBundle metadata = null;
            Context context = (Context) secondary;
            try {
                PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                } else {
                    ServiceInfo si =
                            pm.getServiceInfo(
                                    new ComponentName(context, TransportBackendDiscovery.class),
                                    PackageManager.GET_META_DATA);
                    if (si == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                    } else {
                        metadata = si.metaData;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
            }
            // Every failure path above leaves metadata null, and caching an empty map means the
            // lookup is not retried, so later calls simply return null.
            if (metadata == null) {
                Log.w(
                        "BackendRegistry",
                        "Could not retrieve metadata, returning empty list of transport backends.");
                primary = Collections.emptyMap();
            } else {
                // Build a map of backend names to backend factory class names so that we
                // can lazily load backend class when transport is requested.
                Map<String, String> backendProviders = new HashMap<>();
                // Entries with non-String values or keys without the "backend:" prefix are
                // skipped.
                for (String key : metadata.keySet()) {
                    Object rawValue = metadata.get(key);
                    if (rawValue instanceof String) {
                        String value = (String) rawValue;
                        if (key.startsWith("backend:")) {
                            // Metadata entries in the form:
                            //     backend:com.google.android.example.Factory
                            // are used to find class names of TransportBackendFactory
                            // implementations that we should instantiate.
                            for (String name : value.split(",", -1)) {
                                // Splitting with limit -1 keeps empty pieces, which trimming and
                                // the isEmpty check drop; "cct, ,x" yields the names "cct" and
                                // "x".
                                String providerName = name.trim();
                                if (!providerName.isEmpty()) {
                                    // The class name is the key after its eight-character
                                    // "backend:" prefix; each listed name maps to it, and a name
                                    // listed under two keys keeps whichever key the loop reaches
                                    // last.
                                    String substring = key.substring(8);
                                    backendProviders.put(providerName, substring);
                                }
                            }
                        }
                    }
                }
                primary = backendProviders;
            }
        }
        // Names absent from the map, including every name when the map is empty, return null.
        String className = ((Map<String, String>) primary).get(backendName);
        if (className == null) {
            return null;
        }
        try {
            // asSubclass throws ClassCastException for a class that is not a CctBackendFactory,
            // and that exception is not one of those caught below.
            Class<? extends CctBackendFactory> clazz =
                    Class.forName(className).asSubclass(CctBackendFactory.class);
            // The class needs an accessible no-argument constructor; any reflective failure is
            // logged and yields null.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            return null;
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e);
            return null;
        }
    }

    /**
     * Returns the Wrapper stored by the kind 13 wrapper constructor; update calls this after
     * filling the buffer.
     */
    public Object unwrap(ParamBuffer params) {
        return (Wrapper) primary;
    }

    /**
     * Builds a holder of the given names together with each name's quoted,
     * JSON-escaped encoding.
     */
    public static DelegatingHolder ofJsonStrings(String... strs) {
        // The table is indexed by ASCII code; a null entry means that character is copied
        // unchanged.
        String[] escapes = JsonEscapes.ESCAPES;
        try {
            int n = strs.length;
            Chunk[] chunks = new Chunk[n];
            TextBuilder tb = new TextBuilder();
            // One builder is reused: each string is appended in quotes and then drained out into
            // its own chunk.
            for (int i = 0; i < n; i++) {
                String s = strs[i];
                tb.appendChar('"');
                int len = s.length();
                int last = 0;
                for (int j = 0; j < len; j++) {
                    char c = s.charAt(j);
                    String repl;
                    // Only ASCII characters with a table entry and the two line and paragraph
                    // separators U+2028 and U+2029 are replaced; all other characters pass
                    // through.
                    if (c < 0x80) {
                        repl = escapes[c];
                        if (repl == null) {
                            continue;
                        }
                    } else if (c == '\u2028') {
                        repl = "\\u2028";
                    } else if (c == '\u2029') {
                        repl = "\\u2029";
                    } else {
                        continue;
                    }
                    // Copies the run of unchanged characters since the last replacement. For a
                    // three-character string with a table entry only at index 1, the first
                    // character is copied, the replacement is appended, last becomes 2, and the
                    // final character is copied after the loop.
                    if (last < j) {
                        tb.appendRange(last, j, s);
                    }
                    tb.appendString(repl);
                    last = j + 1;
                }
                if (last < len) {
                    tb.appendRange(last, len, s);
                }
                tb.appendChar('"');
                // Skip the leading quote and take the rest of the buffer as one chunk.
                tb.readByte();
                // After the leading quote is consumed, mSize is the remaining length, so the chunk
                // holds the escaped text and its closing quote.
                chunks[i] = tb.readChunk(tb.mSize);
            }
            // Through the three-argument constructor the cloned names land in secondary and the
            // encoded chunks in primary; cloning keeps later edits to the caller's array out.
            return new DelegatingHolder(6, strs.clone(), ShaderSpec.okio(chunks));
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Reads an architecture id byte followed by a length-prefixed list of UTF-8 strings.
     * Returns {@code null} if the architecture id is unrecognised.
     *
     * @param stream the inputStream to read metadata from.
     */
    public static DelegatingHolder fromStream(InputStream stream) throws IOException {
        DataInputStream inputStream = new DataInputStream(stream);
        // Ids 1 to 4 name an ABI; any other byte, including a negative one, is logged and yields
        // null before the rest of the stream is read.
        byte archNameId = inputStream.readByte();
        String archName;
        switch (archNameId) {
            case 1:
                archName = "arm64-v8a";
                break;
            case 2:
                archName = "armeabi-v7a";
                break;
            case 3:
                archName = "x86_64";
                break;
            case 4:
                archName = "x86";
                break;
            default:
                ErrorLog.logError(
                        SpecialEffectsHelper.concatInt(
                                archNameId, "Unrecognized arch id: "));
                return null;
        }
        // Masking with 0xffff reads the count as unsigned, so it ranges from 0 to 65535.
        int numStrings = inputStream.readShort() & 0xffff;
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < numStrings; i++) {
            // Each string carries its own unsigned 16-bit byte length; readFully throws
            // EOFException if the stream ends early.
            int length = inputStream.readShort() & 0xffff;
            byte[] bytes = new byte[length];
            inputStream.readFully(bytes);
            strings.add(new String(bytes, StandardCharsets.UTF_8));
        }
        // This is the kind 16 constructor, so the strings end up as a read-only view in primary
        // with the ABI name in secondary.
        return new DelegatingHolder(archName, strings);
    }

    // ===================== Methods =====================

    @Override
    public CacheValue put(Object key, CacheValue value) {
        ((CacheListener) primary).onPut(key);
        // The listener is told of the put before the delegate stores the value; the result is
        // whatever the delegate returns.
        return ((MemoryCache) secondary).put(key, value);
    }
    /**
     * Forwards to the EventSink in secondary, as detach does.
     */
    @Override
    public void attach(Listener listener) {
        ((EventSink) secondary).attach(listener);
    }
    @Override
    public void detach() {
        ((EventSink) secondary).detach();
    }
    @Override
    public void subscribe(EventSink sink) {
        // Before the new subscription, the controller's second element is unsubscribed and its
        // first disposed.
        Controller c = ((ControllerHolder) primary).controller;
        ((Subscription) c.second).unsubscribe();
        ((Resource) c.first).dispose();
        // The forwarder is a kind 2 holder with this holder as primary and the sink as secondary;
        // its finish goes through primary.primary to reach this holder's controller.
        DelegatingHolder forwarder = new DelegatingHolder(2, this, sink, false);
        ((EventChannel) secondary).subscribe(forwarder);
    }
    @Override
    public void addListener(ChannelListener listener) {
        ((EventChannel) secondary).addListener(listener);
    }
    @Override
    public void onEvent(Event event) {
        ((EventSink) secondary).onEvent(event);
    }
    @Override
    public void finish(Status status, Flags flags, Event event) {
        // Reached on the kind 2 forwarder: its primary is the outer holder, whose primary holds
        // the ControllerHolder.
        Controller controller = ((ControllerHolder) ((DelegatingHolder) primary).primary).controller;
        // A done status releases the controller's third subscription and any other status its
        // fourth; the sink gets finish afterwards in both cases.
        if (status.isDone()) {
            ((Subscription) controller.third).unsubscribe();
        } else {
            ((Subscription) controller.fourth).unsubscribe();
        }
        ((EventSink) secondary).finish(status, flags, event);
    }
    @Override
    public void bind(Status listener) {
        ((EventChannel) secondary).bind(listener);
    }
    @Override
    public void setCapacity(int capacity) {
        ((EventChannel) secondary).setCapacity(capacity);
    }
    @Override
    public void send(MessageEncoding message) {
        ((EventChannel) secondary).send(message);
    }
    @Override
    public void complete() {
        ((EventChannel) secondary).complete();
    }
    /**
     * Both branches forward the error to the SingleCallback in secondary.
     */
    @Override
    public void onError(Throwable error) {
        switch (kind) {
            case 17: {
                ((SingleCallback) secondary).onError(error);
                break;
            }
            default: ((SingleCallback) secondary).onError(error);
        }
    }
    @Override
    public void onData(Data data) {
        ((EventChannel) secondary).onData(data);
    }
    @Override
    public void onSubscribe(Disposable disposable) {
        // Kind 17 treats primary as a LiveSource and other kinds treat it as a Source; either way
        // the disposable is stored through Disposables.set.
        switch (kind) {
            case 17: {
                Disposables.set((LiveSource) primary, disposable);
                break;
            }
            default: Disposables.set((Source) primary, disposable);
        }
    }
    @Override
    public void setMode(int index) {
        ((EventChannel) secondary).setMode(index);
    }
    @Override
    public void open() {
        ((EventChannel) secondary).open();
    }
    @Override
    public void close() {
        ((EventChannel) secondary).close();
    }
    @Override
    public boolean isReady() {
        return ((EventChannel) secondary).isReady();
    }
    @Override
    public void onSuccess(Object value) {
        switch (kind) {
            case 17: {
                ((SingleCallback) secondary).onSuccess(value);
                break;
            }
            default: ((SingleCallback) secondary).onSuccess(value);
        }
    }
    @Override
    public void setFilter(Filter filter) {
        ((EventChannel) secondary).setFilter(filter);
    }
    @Override
    public void setOptions(ChannelOptions options) {
        ((EventChannel) secondary).setOptions(options);
    }
    @Override
    public void flush() {
        ((EventChannel) secondary).flush();
    }
    @Override
    public void onCancel() {
        switch (kind) {
            case 17: {
                ((SingleCallback) secondary).onCancel();
                break;
            }
            default: ((SingleCallback) secondary).onCancel();
        }
    }
    @Override
    public StackTraceElement[] filter(StackTraceElement[] elements) {
        // Traces of at most 1024 frames come back unchanged and the filter array is never read.
        if (elements.length <= 1024) {
            return elements;
        }
        // The array must hold at least one filter when the trace is longer than 1024 frames.
        FrameFilter[] filters = ((FrameFilter[]) secondary);
        StackTraceElement[] current = elements;
        // Only the first filter is consulted.
        for (int i = 0; i < 1; i++) {
            FrameFilter f = filters[i];
            if (current.length <= 1024) {
                break;
            }
            current = f.filter(elements);
        }
        // For a 3000-frame trace, a filter result of 1500 frames still goes to the Alignment to be
        // trimmed, while a result of 800 is returned as is.
        if (current.length > 1024) {
            return ((Alignment) primary).trimStackTrace(current);
        }
        return current;
    }
    @Override
    public CacheValue get(Object key) {
        // The lookup comes first; a null result counts as a miss and anything else as a hit.
        CacheValue result = ((MemoryCache) secondary).get(key);
        CacheListener listener = (CacheListener) primary;
        if (result == null) {
            listener.onMiss(key);
        } else {
            listener.onHit(key);
        }
        return result;
    }
    public void consumeStream(final InputStream inputStream, int n)
        throws IOException {
        Trace.mark();
        StreamFetch fetch = (StreamFetch) primary;
        final FetchContext context = (FetchContext) secondary;
        byte[] buf;
        final PooledBufferPool pool = (PooledBufferPool) fetch.pool;
        final DelegatingHolder holder = (DelegatingHolder) fetch.holder;
        ChunkOutput chunk;
        // With a known length n the output is sized to n; otherwise it starts at the allocator's
        // first bucket size.
        if (n > 0) {
            holder.getClass();
            chunk = new ChunkOutput((PoolAllocator) holder.secondary, n);
        } else {
            holder.getClass();
            PoolAllocator allocator = (PoolAllocator) holder.secondary;
            chunk = new ChunkOutput(allocator, allocator.bucketSizes[0]);
        }
        // A 16384-byte read buffer is borrowed from the pool; the finally block returns it and
        // closes the output even when reading throws.
        buf = (byte[]) pool.get(16384);
        try {
            while (true) {
                int read = inputStream.read(buf);
                if (read < 0) {
                    break;
                }
                // Zero-byte reads skip the progress update; only a negative read ends the loop.
                if (read > 0) {
                    chunk.write(buf, 0, read);
                    fetch.notifyProgress(chunk, context);
                    int count = chunk.count;
                    // With a known length, 25000 of 100000 bytes gives 0.25. Without one, 50000
                    // bytes gives about 0.63, and the value approaches 1 without reaching it.
                    float progress = n > 0 ?
                            (float) count / n :
                            1.0f - (float) Math.exp(-count / 50000.0);
                    context.consumer.onProgress(progress);
                }
            }
            ((Listeners) fetch.listener).onCompleted(context);
            // Completion is reported only after end of stream, listener first; an exception skips
            // both calls.
            fetch.notifyComplete(chunk, context);
        } finally {
            pool.release(buf);
            chunk.close();
        }
        Trace.mark();
    }
    @Override
    public int size(SizeKey key) {
        return ((MemoryCache) secondary).size(key);
    }
    @Override
    public Shader createShader(float width, float height) {
        ShaderSpec spec = (ShaderSpec) secondary;
        double angle;
        // An AngleGradient supplies its angle directly; a CornerGradient derives it from the box's
        // aspect ratio, and any other spec type fails and returns null.
        if (spec instanceof AngleGradient) {
            angle = ((AngleGradient) spec).angle;
        } else {
            if (!(spec instanceof CornerGradient)) {
                Unreachable.fail();
                return null;
            }
            GradientCorner corner = ((CornerGradient) spec).corner;
            double w = width;
            double h = height;
            // For a square box atan gives 45 degrees, so corners 0 to 3 give 45, 135, 315 and 225
            // degrees.
            switch (corner.ordinal()) {
                case 0:
                    angle = 90.0 - Math.toDegrees(Math.atan(w / h));
                    break;
                case 1:
                    angle = Math.toDegrees(Math.atan(w / h)) + 90.0;
                    break;
                case 2:
                    angle = Math.toDegrees(Math.atan(w / h)) + 270.0;
                    break;
                case 3:
                    angle = Math.toDegrees(Math.atan(h / w)) + 180.0;
                    break;
                default:
                    Unreachable.fail();
                    return null;
            }
        }
        // Java's % keeps the sign of the dividend, so -90 becomes -90 and then 270 after the
        // adjustment.
        double normalized = angle % 360.0;
        if (normalized < 0.0) {
            normalized += 360.0;
        }
        ValuePair line;
        // The four axis angles use fixed edge-to-edge lines, because the tangent below would be
        // infinite or zero there. At 90 the line runs from (0,0) to (width,0).
        if (normalized == 0.0) {
            line = new ValuePair(new float[]{0.0F, height}, new float[]{0.0F, 0.0F});
        } else if (normalized == 90.0) {
            line = new ValuePair(new float[]{0.0F, 0.0F}, new float[]{width, 0.0F});
        } else if (normalized == 180.0) {
            line = new ValuePair(new float[]{0.0F, 0.0F}, new float[]{0.0F, height});
        } else if (normalized == 270.0) {
            line = new ValuePair(new float[]{width, 0.0F}, new float[]{0.0F, 0.0F});
        } else {
            // Project the corner the gradient points to onto the gradient line through the center.
            float slope = (float) Math.tan(Math.toRadians(90.0 - normalized));
            // The slope of the line through the target corner, perpendicular to the gradient line.
            float perpendicular = -1.0F / slope;
            float halfHeight = height / 2.0F;
            float halfWidth = width / 2.0F;
            float[] cornerPoint;
            // The corner is picked by quadrant in center-based coordinates with y pointing up.
            if (normalized < 90.0) {
                cornerPoint = new float[]{halfWidth, halfHeight};
            } else if (normalized < 180.0) {
                cornerPoint = new float[]{halfWidth, -halfHeight};
            } else if (normalized < 270.0) {
                cornerPoint = new float[]{-halfWidth, -halfHeight};
            } else {
                cornerPoint = new float[]{-halfWidth, halfHeight};
            }
            // Intersects the perpendicular through the corner with the gradient line y = slope * x
            // through the center. For a 100x100 box at 45 degrees, slope 1 and perpendicular -1
            // give intercept 100, x 50 and y 50.
            float intercept = cornerPoint[1] - cornerPoint[0] * perpendicular;
            float x = intercept / (slope - perpendicular);
            float y = perpendicular * x + intercept;
            // Converts back to top-left, y-down coordinates; the 45-degree square example runs
            // from (0,100) to (100,0).
            float[] to = {halfWidth + x, halfHeight - y};
            float[] from = {halfWidth - x, halfHeight + y};
            line = new ValuePair(from, to);
        }
        float[] start = (float[]) line.first;
        float[] end = (float[]) line.second;
        float dx = end[0] - start[0];
        float dy = end[1] - start[1];
        // The line length lets ColorStops.resolve place stops along the actual gradient.
        float length = (float) Math.sqrt(dy * dy + dx * dx);
        ArrayList stops = ColorStops.resolve((ArrayList) primary, length);
        int[] colors = new int[stops.size()];
        float[] positions = new float[stops.size()];
        int i = 0;
        for (Object o : stops) {
            ColorStop stop = (ColorStop) o;
            Integer color = stop.color;
            Float position = stop.position;
            // A stop missing its color or position leaves zeros in that slot, but the index still
            // advances so both arrays stay aligned with the stop list.
            if (color != null && position != null) {
                colors[i] = color;
                positions[i] = position;
            }
            i++;
        }
        // CLAMP repeats the end colors beyond the ends of the line.
        return new LinearGradient(start[0], start[1], end[0], end[1], colors, positions, Shader.TileMode.CLAMP);
    }
    @Override
    public boolean contains(CacheKey key) {
        return ((MemoryCache) secondary).contains(key);
    }
    public Object update(float cx, float cy, Object color, Object catDataRef,
                         float radius, float t, float angle) {
        // Writes into the one ParamBuffer created at construction, so each call overwrites the
        // values of the previous call.
        ParamBuffer buf = (ParamBuffer) secondary;
        buf.x = cx;
        buf.y = cy;
        buf.start = color;
        buf.end = catDataRef;
        buf.radiusX = radius;
        buf.radiusY = t;
        buf.angle = angle;
        return unwrap(buf);
    }
    @Override
    public String toString() {
        // Kinds 2 and 3 print their delegate, kind 10 prints a LoaderManager summary with identity
        // hashes in hex, and other kinds fall back to Object.toString.
        switch (kind) {
            case 2: {
                ToStringHelper helper = Listeners.toStringHelper(this);
                helper.add((EventSink) secondary, "delegate");
                return helper.toString();
            }
            case 3: {
                ToStringHelper helper = Listeners.toStringHelper(this);
                helper.add((EventChannel) secondary, "delegate");
                return helper.toString();
            }
            case 10: {
                Class<?> cls = ((Owner) secondary).getClass();
                StringBuilder sb2 = new StringBuilder(128);
                sb2.append("LoaderManager{");
                sb2.append(Integer.toHexString(System.identityHashCode(this)));
                sb2.append(" in ");
                sb2.append(cls.getSimpleName());
                sb2.append("{");
                sb2.append(Integer.toHexString(System.identityHashCode(cls)));
                sb2.append("}}");
                return sb2.toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    public void dump(String prefix, PrintWriter writer) {
        LoaderViewModel model = (LoaderViewModel) primary;
        // With no loaders nothing is written, not even the heading.
        if (model.loaders.size() > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            String innerPrefix = prefix.concat("    ");
            for (int i = 0; i < model.loaders.size(); i++) {
                LoaderInfo info = (LoaderInfo) model.loaders.valueAt(i);
                writer.print(prefix);
                writer.print("  #");
                writer.print(model.loaders.keyAt(i));
                writer.print(": ");
                writer.println(info.toString());
                writer.print(innerPrefix);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mArgs=");
                Object data = null;
                writer.println((Object) null);
                writer.print(innerPrefix);
                writer.print("mLoader=");
                writer.println(info.loader);
                Loader loader = info.loader;
                String loaderPrefix = innerPrefix.concat("  ");
                writer.print(loaderPrefix);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mListener=");
                writer.println(loader.listener);
                // Flag lines appear only when at least one of their flags is set, and the task
                // lines below only for non-null tasks.
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderPrefix);
                    writer.print("mStarted=");
                    writer.print(loader.started);
                    writer.print(" mContentChanged=");
                    writer.print(loader.contentChanged);
                    writer.print(" mProcessingChange=");
                    writer.println(false);
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderPrefix);
                    writer.print("mAbandoned=");
                    writer.print(loader.abandoned);
                    writer.print(" mReset=");
                    writer.println(loader.reset);
                }
                if (loader.task != null) {
                    writer.print(loaderPrefix);
                    writer.print("mTask=");
                    writer.print(loader.task);
                    writer.print(" waiting=");
                    writer.println(false);
                }
                if (loader.cancellingTask != null) {
                    writer.print(loaderPrefix);
                    writer.print("mCancellingTask=");
                    writer.print(loader.cancellingTask);
                    writer.print(" waiting=");
                    writer.println(false);
                }
                if (info.callbacks != null) {
                    writer.print(innerPrefix);
                    writer.print("mCallbacks=");
                    writer.println(info.callbacks);
                    LoaderObserver callbacks = info.callbacks;
                    String callbacksPrefix = innerPrefix.concat("  ");
                    writer.print(callbacksPrefix);
                    writer.print("mDeliveredData=");
                    writer.println(callbacks.deliveredData);
                }
                writer.print(innerPrefix);
                writer.print("mData=");
                Object value = info.data;
                // The NOT_SET sentinel is shown as null data.
                if (value != LiveValue.NOT_SET) {
                    data = value;
                }
                StringBuilder builder = new StringBuilder(64);
                if (data == null) {
                    builder.append("null");
                } else {
                    // Data is shown by its class's simple name and the identity hash of that
                    // class, not of the value itself.
                    Class<?> type = data.getClass();
                    builder.append(type.getSimpleName());
                    builder.append("{");
                    builder.append(Integer.toHexString(System.identityHashCode(type)));
                    builder.append("}");
                }
                writer.println(builder.toString());
                writer.print(innerPrefix);
                writer.print("mStarted=");
                // A loader counts as started while its activeCount is above zero.
                writer.println(info.activeCount > 0);
            }
        }
    }

    /**
     * Dispatches a {@link MotionEvent} through the lazily looked-up touch handler method,
     * passing the flag only when that method takes three parameters.
     */
    public void dispatchEvent(MotionEvent event, EventDispatcher eventDispatcher, boolean flag) {
        try {
            Method method = (Method) ((MethodHolder) primary).getValue();
            // If the holder yields no method, the event is dropped silently.
            if (method != null) {
                Class<?>[] params = method.getParameterTypes();
                TouchEventHandler target = (TouchEventHandler) secondary;
                // A three-parameter method also receives the flag; any other count is invoked with
                // just the event and dispatcher.
                if (params.length == 3) {
                    method.invoke(target, event, eventDispatcher, flag);
                } else {
                    method.invoke(target, event, eventDispatcher);
                }
            }
        } catch (Throwable t) {
            // Every throwable, including the InvocationTargetException that wraps a handler's own
            // exception, is rethrown unchecked and not unwrapped.
            throw rethrow(t);
        }
    }

    /**
     * Reports a failed network fetch to the producer listener, tags the request as
     * a default network fetch and passes the failure on to the consumer.
     */
    public void onFetchFailure(Exception exception) {
        FetchContext fetchDescriptor = (FetchContext) secondary;
        ProducerContext fetchState = fetchDescriptor.context;
        // The same producer name is used in both listener calls.
        String cacheChoice = "NetworkFetchProducer";
        fetchState.listener.onFailure(fetchState, cacheChoice, exception, null);
        ProducerContext fetchState2 = fetchDescriptor.context;
        // The listener hears the failure and then an unsuccessful finish, the request is tagged,
        // and only then is the consumer told.
        fetchState2.listener.onFinished(fetchState2, cacheChoice, false);
        fetchState2.putExtra("network", "default");
        fetchDescriptor.consumer.onFailure(exception);
    }

    /**
     * Sends an error reply for the request id held in {@code secondary} over the
     * session's web socket; failures are logged.
     */
    public void respondWithError(String errorMessage) {
        try {
            JSONObject reply = new JSONObject();
            // The reply carries version 2, the request id from secondary and the error text.
            reply.put("version", 2);
            reply.put("id", secondary);
            reply.put("error", errorMessage);
            String text = reply.toString();
            SocketHolder t = (SocketHolder) ((SocketSession) primary).holder;
            text.getClass();
            // The socket is read and used under the holder's lock; a null socket counts as closed
            // and throws ClosedChannelException.
            synchronized (t) {
                WebSocket ws = t.socket;
                if (ws == null) {
                    throw new ClosedChannelException();
                }
                ws.send((String) text);
            }
        } catch (Exception e) {
            // Any exception, including JSON or closed-socket errors, is logged here and not passed
            // to the caller.
            String tag = "bl2";
            int attempts = SocketSession.attempts;
            AppLogger.error(tag, "Responding with error failed", e);
        }
    }

    @Override
    public void release(Object o) {
        // The lock object also owns the eviction policy in its secondary and the detach, trim and
        // notify steps used below.
        ReferenceLock releasable = (ReferenceLock) primary;
        CacheEntry entry = (CacheEntry) secondary;
        CacheValue bw;
        synchronized (releasable) {
            // The inner blocks re-enter a lock this thread already holds, so they add no further
            // exclusion.
            synchronized (releasable) {
                // A count already at zero is rejected before it is decremented.
                MathUtils.checkArgument(entry.count > 0);
                entry.count--;
            }
            synchronized (releasable) {
                // Hand the entry to the eviction policy once nothing references it.
                if (!entry.evicted && entry.count == 0) {
                    ((EvictionPolicy) releasable.secondary).put(entry.key, entry);
                }
            }
            // Detaching happens under the lock; recycling, trimming and notifying run after it is
            // released.
            bw = releasable.detach(entry);
        }
        CacheValue.recycle(bw);
        releasable.trimToSize();
        releasable.notifyListeners();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(t) so the compiler sees
        // the path end.
        throw (T) thrown;
    }
}
