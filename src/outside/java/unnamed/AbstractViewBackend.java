/*
 * One class serves several unrelated roles. Each constructor fixes kind and decides what the
 * shared value field holds, such as a map, an identity set, a bounded deque, a session controller,
 * a React Native view manager, a view operation or an application context. Methods that use value
 * cast it to the type their role needs, so calling one on an instance built for another role fails
 * with ClassCastException. setProperty routes view props by name to the BaseViewManager, and
 * getOrCreate, updateSet and replaceValue call abstract hooks that subclasses implement. Static
 * helpers size varints and apply ZigZag encoding.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.BaseViewManager;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public abstract class AbstractViewBackend implements ParsedContent, ServiceContext, ImageDecoder, ViewPropertyDelegate {
    /**
     * Selects the role and is fixed at construction; here it is read only by the int constructor
     * and toString, and the other methods rely on value already holding the matching type.
     */
    public final int kind;
    /**
     * Role-dependent state: either a container made by the int constructor or the object passed to
     * another constructor; replaceValue swaps it for any object.
     */
    public Object value;

    /**
     * kind 4 gets an insertion-ordered LinkedHashMap, 7 a set that compares by identity rather
     * than equals, 13 a ConcurrentHashMap for getOrCreate, and 11 leaves value null. Every other
     * kind gets an ArrayDeque sized for the 20-task cap that enqueueBounded enforces.
     */
    public AbstractViewBackend(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                value = new LinkedHashMap<>();
                return;
            case 7:
                value = Collections.newSetFromMap(new IdentityHashMap<>());
                return;
            case 11:
                return;
            case 13:
                value = new ConcurrentHashMap<>();
                return;
            default:
                value = new ArrayDeque<>(20);
                return;
        }
    }

    /**
     * The tag size comes from varintSize32 of the field number shifted left three bits, which
     * leaves the low three bits zero. Field 1 gives 8, which is one byte, while field 16 gives
     * 128, which is two bytes. StringBuilderFactory.combine receives the payload size twice along
     * with the tag size and yields the result.
     */
    public static int sizeOfMessage(int i, ByteSequence data) {
        int varintSize32 = varintSize32(i << 3);
        int size = data.size();
        return StringBuilderFactory.combine(size, size, varintSize32);
    }

    // Number of bytes needed to encode the value as a varint.
    public static int varintSize64(long value) {
        // Each 7 payload bits cost one byte, and (640 - 9 * leadingZeros) >>> 6 rounds that up
        // without a loop. 0 has 64 leading zeros, so 640 - 576 = 64 gives 1; 128 has 56, so 640 -
        // 504 = 136 gives 2; any negative value has none and gives 10.
        return (640 - (Long.numberOfLeadingZeros(value) * 9)) >>> 6;
    }

    // Number of bytes needed to encode the value as a varint.
    public static int varintSize32(int value) {
        // The same arithmetic applies to 32 bits. 0 gives (352 - 288) >>> 6 = 1, 128 gives (352 -
        // 216) >>> 6 = 2, and a negative int, with no leading zeros, gives 352 >>> 6 = 5.
        return (352 - (Integer.numberOfLeadingZeros(value) * 9)) >>> 6;
    }

    // ZigZag encoding: maps signed values to unsigned ones.
    public static long zigzag64(long value) {
        // value >> 63 is all ones for negatives and zero otherwise, so 0, -1, 1 and -2 map to 0,
        // 1, 2 and 3, and small magnitudes of either sign stay small.
        return (value << 1) ^ (value >> 63);
    }

    /**
     * n >> 31 spreads the sign bit, so -1 becomes -2 ^ -1 = 1 and 2 becomes 4; Integer.MIN_VALUE
     * shifts to 0 and becomes -1, which is all ones when read as unsigned.
     */
    public static int zigzag32(int n) {
        return (n << 1) ^ (n >> 31);
    }

    /**
     * Requires value to be a ConcurrentHashMap. A plain get first avoids building an entry when
     * the key is already present; otherwise putIfAbsent settles races, so all callers end up with
     * the one stored object. Only the call whose entry was stored strips MarkerKeys.TRANSIENT
     * items from writer, and a losing call returns the winner's entry.
     */
    public Object getOrCreate(EntryKey key, ElementList writer) {
        ConcurrentHashMap map = (ConcurrentHashMap) this.value;
        Object existing = map.get(key);
        if (existing != null) {
            return existing;
        }
        // createEntry can run on several threads for the same key; every result except the stored
        // one is dropped.
        Object created = createEntry();
        Object raced = map.putIfAbsent(key, created);
        if (raced == null) {
            int count = writer.count();
            // Walking from the end keeps remove(i) from shifting items not yet checked. With [T,
            // x, T], index 2 and then index 0 go, leaving [x].
            for (int i = count - 1; i >= 0; i--) {
                if (MarkerKeys.TRANSIENT.equals(writer.get(i))) {
                    writer.remove(i);
                }
            }
            return created;
        }
        return raced;
    }

    /**
     * Reports a failure in the logging path itself to the Android error log under a fixed tag,
     * with the exception's stack trace, and rethrows nothing.
     */
    public void logInternalError(RuntimeException e, LogEntry logRecord) {
        Log.e("AbstractAndroidBackend", "Internal logging error", e);
    }

    @Override
    public TimeSource getTimeSource() {
        throw null;
    }

    /**
     * Requires value to be a SessionController, as the SessionController constructor sets. The
     * uploader passes through SessionController.ensureInitialized before flush is called on it.
     */
    public void flushBackend() {
        BackendUploader uploader = ((SessionController) this.value).uploader;
        SessionController.ensureInitialized(uploader);
        uploader.flush();
    }

    @Override
    public void receiveCommand(View view, String str, ReadableArray readableArray) {
        view.getClass();
        str.getClass();
        readableArray.getClass();
    }

    @Override
    public SessionLogger getLogger() {
        throw null;
    }

    @Override
    public WidgetHelper getWidgetHelper() {
        throw null;
    }

    @Override
    public void dispatchCommand(View view, String str, ReadableArray readableArray) {
        receiveCommand(view, str, readableArray);
    }

    @Override
    public BackendUploader getUploader() {
        throw null;
    }

    @Override
    public Context getContext() {
        throw null;
    }

    @Override
    public void setProperty(View view, String str, Object obj) {
        BaseViewManager baseViewManager = (BaseViewManager) this.value;
        // A null prop name would also fail in the string switch below.
        view.getClass();
        str.getClass();
        // Defaults for null numbers are NaN for the radii and for outline offset and width, 0 for
        // elevation, rotation, translation and zIndex, and 1 for opacity and scale.
        float defaultOffset = 0.0f;
        float undefinedSize = Float.NaN;
        switch (str) {
            case "accessibilityActions":
                baseViewManager.setAccessibilityActions(view, (ReadableArray) obj);
                return;
            case "accessibilityCollection":
                baseViewManager.setAccessibilityCollection(view, (ReadableMap) obj);
                return;
            case "accessibilityCollectionItem":
                baseViewManager.setAccessibilityCollectionItem(view, (ReadableMap) obj);
                return;
            case "accessibilityHint":
                baseViewManager.setAccessibilityHint(view, (String) obj);
                return;
            case "accessibilityLabel":
                baseViewManager.setAccessibilityLabel(view, (String) obj);
                return;
            case "accessibilityLabelledBy":
                // Unlike the other props, the raw value is wrapped in a DynamicFromObject rather
                // than cast, so no type is fixed here.
                baseViewManager.setAccessibilityLabelledBy(view, new DynamicFromObject(obj));
                return;
            case "accessibilityLiveRegion":
                baseViewManager.setAccessibilityLiveRegion(view, (String) obj);
                return;
            case "accessibilityRole":
                baseViewManager.setAccessibilityRole(view, (String) obj);
                return;
            case "accessibilityState":
                // accessibilityState maps to setViewState, not to a setter named after the prop.
                baseViewManager.setViewState(view, (ReadableMap) obj);
                return;
            case "accessibilityValue":
                baseViewManager.setAccessibilityValue(view, (ReadableMap) obj);
                return;
            case "backgroundColor":
                // Colors are resolved against the view's own context. backgroundColor and
                // shadowColor pass 0 as the default to ColorPropConverter.getColor, while
                // outlineColor uses the overload without one.
                Context context = view.getContext();
                context.getClass();
                baseViewManager.setBackgroundColor(view, ColorPropConverter.getColor(obj, context, 0));
                return;
            case "borderBottomLeftRadius":
                Double bottomLeftRadius = (Double) obj;
                baseViewManager.setBorderBottomLeftRadius(view, bottomLeftRadius != null ? (float) bottomLeftRadius.doubleValue() : undefinedSize);
                return;
            case "borderBottomRightRadius":
                Double bottomRightRadius = (Double) obj;
                baseViewManager.setBorderBottomRightRadius(view, bottomRightRadius != null ? (float) bottomRightRadius.doubleValue() : undefinedSize);
                return;
            case "borderRadius":
                Double radius = (Double) obj;
                baseViewManager.setBorderRadius(view, radius != null ? (float) radius.doubleValue() : undefinedSize);
                return;
            case "borderTopLeftRadius":
                Double topLeftRadius = (Double) obj;
                baseViewManager.setBorderTopLeftRadius(view, topLeftRadius != null ? (float) topLeftRadius.doubleValue() : undefinedSize);
                return;
            case "borderTopRightRadius":
                Double topRightRadius = (Double) obj;
                baseViewManager.setBorderTopRightRadius(view, topRightRadius != null ? (float) topRightRadius.doubleValue() : undefinedSize);
                return;
            case "boxShadow":
                baseViewManager.setBoxShadow(view, (ReadableArray) obj);
                return;
            case "elevation":
                Double elevation = (Double) obj;
                baseViewManager.setElevation(view, elevation != null ? (float) elevation.doubleValue() : 0.0f);
                return;
            case "filter":
                baseViewManager.setFilter(view, (ReadableArray) obj);
                return;
            case "importantForAccessibility":
                baseViewManager.setImportantForAccessibility(view, (String) obj);
                return;
            case "mixBlendMode":
                baseViewManager.setMixBlendMode(view, (String) obj);
                return;
            case "nativeID":
                baseViewManager.setNativeId(view, (String) obj);
                return;
            case "onClick":
                Boolean onClick = (Boolean) obj;
                // Event props arrive as Boolean, and a null value is passed on as false.
                baseViewManager.setClick(view, onClick != null ? onClick.booleanValue() : false);
                return;
            case "onClickCapture":
                Boolean onClickCapture = (Boolean) obj;
                baseViewManager.setClickCapture(view, onClickCapture != null ? onClickCapture.booleanValue() : false);
                return;
            case "onPointerEnter":
                Boolean onPointerEnter = (Boolean) obj;
                baseViewManager.setPointerEnter(view, onPointerEnter != null ? onPointerEnter.booleanValue() : false);
                return;
            case "onPointerEnterCapture":
                Boolean onPointerEnterCapture = (Boolean) obj;
                baseViewManager.setPointerEnterCapture(view, onPointerEnterCapture != null ? onPointerEnterCapture.booleanValue() : false);
                return;
            case "onPointerLeave":
                Boolean onPointerLeave = (Boolean) obj;
                baseViewManager.setPointerLeave(view, onPointerLeave != null ? onPointerLeave.booleanValue() : false);
                return;
            case "onPointerLeaveCapture":
                Boolean onPointerLeaveCapture = (Boolean) obj;
                baseViewManager.setPointerLeaveCapture(view, onPointerLeaveCapture != null ? onPointerLeaveCapture.booleanValue() : false);
                return;
            case "onPointerMove":
                Boolean onPointerMove = (Boolean) obj;
                baseViewManager.setPointerMove(view, onPointerMove != null ? onPointerMove.booleanValue() : false);
                return;
            case "onPointerMoveCapture":
                Boolean onPointerMoveCapture = (Boolean) obj;
                baseViewManager.setPointerMoveCapture(view, onPointerMoveCapture != null ? onPointerMoveCapture.booleanValue() : false);
                return;
            case "onPointerOut":
                Boolean onPointerOut = (Boolean) obj;
                baseViewManager.setPointerOut(view, onPointerOut != null ? onPointerOut.booleanValue() : false);
                return;
            case "onPointerOutCapture":
                Boolean onPointerOutCapture = (Boolean) obj;
                baseViewManager.setPointerOutCapture(view, onPointerOutCapture != null ? onPointerOutCapture.booleanValue() : false);
                return;
            case "onPointerOver":
                Boolean onPointerOver = (Boolean) obj;
                baseViewManager.setPointerOver(view, onPointerOver != null ? onPointerOver.booleanValue() : false);
                return;
            case "onPointerOverCapture":
                Boolean onPointerOverCapture = (Boolean) obj;
                baseViewManager.setPointerOverCapture(view, onPointerOverCapture != null ? onPointerOverCapture.booleanValue() : false);
                return;
            case "opacity":
                Double opacity = (Double) obj;
                baseViewManager.setOpacity(view, opacity != null ? (float) opacity.doubleValue() : 1.0f);
                return;
            case "outlineColor":
                Context context2 = view.getContext();
                context2.getClass();
                baseViewManager.setOutlineColor(view, ColorPropConverter.getColor(obj, context2));
                return;
            case "outlineOffset":
                Double outlineOffset = (Double) obj;
                baseViewManager.setOutlineOffset(view, outlineOffset != null ? (float) outlineOffset.doubleValue() : undefinedSize);
                return;
            case "outlineStyle":
                baseViewManager.setOutlineStyle(view, (String) obj);
                return;
            case "outlineWidth":
                Double outlineWidth = (Double) obj;
                baseViewManager.setOutlineWidth(view, outlineWidth != null ? (float) outlineWidth.doubleValue() : undefinedSize);
                return;
            case "renderToHardwareTextureAndroid":
                Boolean renderToHardwareTexture = (Boolean) obj;
                baseViewManager.setRenderToHardwareTexture(view, renderToHardwareTexture != null ? renderToHardwareTexture.booleanValue() : false);
                return;
            case "role":
                baseViewManager.setRole(view, (String) obj);
                return;
            case "rotation":
                Double rotation = (Double) obj;
                baseViewManager.setRotation(view, rotation != null ? (float) rotation.doubleValue() : 0.0f);
                return;
            case "scaleX":
                Double scaleX = (Double) obj;
                baseViewManager.setScaleX(view, scaleX != null ? (float) scaleX.doubleValue() : 1.0f);
                return;
            case "scaleY":
                Double scaleY = (Double) obj;
                baseViewManager.setScaleY(view, scaleY != null ? (float) scaleY.doubleValue() : 1.0f);
                return;
            case "screenReaderFocusable":
                Boolean screenReaderFocusable = (Boolean) obj;
                baseViewManager.setScreenReaderFocusable(view, screenReaderFocusable != null ? screenReaderFocusable.booleanValue() : false);
                return;
            case "shadowColor":
                Context context3 = view.getContext();
                context3.getClass();
                baseViewManager.setShadowColor(view, ColorPropConverter.getColor(obj, context3, 0));
                return;
            case "testID":
                baseViewManager.setTestId(view, (String) obj);
                return;
            case "transform":
                baseViewManager.setTransform(view, (ReadableArray) obj);
                return;
            case "transformOrigin":
                baseViewManager.setTransformOrigin(view, (ReadableArray) obj);
                return;
            case "translateX":
                Double translateX = (Double) obj;
                baseViewManager.setTranslateX(view, translateX != null ? (float) translateX.doubleValue() : 0.0f);
                return;
            case "translateY":
                Double translateY = (Double) obj;
                baseViewManager.setTranslateY(view, translateY != null ? (float) translateY.doubleValue() : 0.0f);
                return;
            case "zIndex":
                Double zIndex = (Double) obj;
                // zIndex reuses defaultOffset, so null passes 0 and 3.0 passes 3.0f.
                if (zIndex != null) {
                    defaultOffset = (float) zIndex.doubleValue();
                }
                baseViewManager.setZIndex(view, defaultOffset);
                return;
            default:
                return;
        }
    }

    @Override
    public ContentLoader createLoader(RedBoxDialogController redBoxDialogController) {
        // Each call builds a new SourceContentLoader over value, which must be a LoaderSource.
        return new SourceContentLoader((LoaderSource) this.value, 2);
    }

    @Override
    public List getItems() {
        // Returns the same list object held in value, so changes made through it affect this
        // instance.
        return (List) this.value;
    }

    @Override
    public boolean isReady() {
        // Ready when the list is empty, or when it holds exactly one ImageSource that reports
        // isSettled. Two or more items always give false, even if all of them are settled.
        List list = (List) this.value;
        return list.isEmpty() || (list.size() == 1 && ((ImageSource) list.get(0)).isSettled());
    }

    public boolean isViewVisibleChanged() {
        // Maps the owner's view to a state code: no view gives 0, VISIBLE gives 2, INVISIBLE gives
        // 4 and GONE gives 3. Any other visibility is logged and yields false.
        int state;
        ViewOperation operation = (ViewOperation) this.value;
        View view = operation.owner.view;
        if (view == null) {
            state = 0;
        } else if (view.getAlpha() == 0.0f && view.getVisibility() == 0) {
            state = 4;
        } else {
            int visibility = view.getVisibility();
            if (visibility == 0) {
                state = 2;
            } else if (visibility == 4) {
                state = 4;
            } else if (visibility == 8) {
                state = 3;
            } else {
                ErrorLogger.logError(SpecialEffectsHelper.concatInt(visibility, "Unknown visibility "));
                return false;
            }
        }
        // Only code 2 is strictly separated: mismatches among 0, 3 and 4 still return true.
        // Current 3 with target 4 gives true; current 2 with target 3, or current 4 with target 2,
        // gives false.
        int targetState = operation.targetState;
        return state == targetState || !(state == 2 || targetState == 2);
    }

    /**
     * Requires value to be an ArrayDeque. Once it holds 20 tasks, further tasks are dropped
     * without error, so it never grows past the capacity the int constructor gives it.
     */
    public void enqueueBounded(PooledTask task) {
        ArrayDeque arrayDeque = (ArrayDeque) this.value;
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(task);
        }
    }

    /**
     * value is replaced before onValueChanged runs, so the hook already sees newValue in
     * this.value and gets the previous value as oldValue. A null property throws before anything
     * changes.
     */
    public void replaceValue(PropertyRef property, Object obj) {
        property.getClass();
        Object oldValue = this.value;
        this.value = obj;
        onValueChanged(property, oldValue, obj);
    }

    /**
     * The size is read before the change, so the hooks fire only on transitions. Adding to an
     * empty set calls onFirstItemAdded, and removing the sole present item calls
     * onLastItemRemoved. Adding a duplicate to a non-empty set, or removing an absent item, calls
     * neither. In the kind 7 set, membership is by reference.
     */
    public void updateSet(Object item, boolean add) {
        Set set = (Set) this.value;
        int size = set.size();
        if (add) {
            set.add(item);
            if (size == 0) {
                onFirstItemAdded();
                return;
            }
            return;
        }
        if (set.remove(item) && size == 1) {
            onLastItemRemoved();
        }
    }

    @Override
    public String toString() {
        // kind 1 expects a List and prints values=[a, b], or an empty string when the list is
        // empty. kind 8 prints value as ObservableProperty(value=...). Other kinds use Object's
        // default.
        switch (kind) {
            case 1:
                StringBuilder sb = new StringBuilder();
                List list = (List) this.value;
                if (!list.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(list.toArray()));
                }
                return sb.toString();
            case 8:
                return "ObservableProperty(value=" + this.value + ")";
            default:
                return super.toString();
        }
    }

    public abstract boolean getBooleanField(Object message, long offset);

    public abstract float getFloatField(Object message, long offset);

    public abstract double getDoubleField(Object message, long offset);

    public abstract void putByteField(Object message, long offset, byte value);

    public abstract void putDoubleField(Object message, long offset, double value);

    public abstract void putFloatField(Object message, long offset, float value);

    public abstract void putBooleanField(Object message, long offset, boolean value);

    public abstract void writeUInt64NoTag(long value) throws IOException;

    public abstract void writeSInt32Field(int fieldNumber, int value) throws IOException;

    public abstract void writeRawVarint32(int value) throws IOException;

    public abstract void writeFixed32Field(int fieldNumber, int value) throws IOException;

    public abstract void writeFixed64NoTag(long value) throws IOException;

    public abstract void writeFixed32NoTag(int value) throws IOException;

    public abstract void writeFixed64Field(int fieldNumber, long value) throws IOException;

    public abstract void writeInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeRawByte(byte value) throws IOException;

    public abstract void writeInt64(int fieldNumber, long value) throws IOException;

    /**
     * Called by replaceValue after value already holds newValue.
     */
    public abstract void onValueChanged(PropertyRef property, Object oldValue, Object newValue);

    /**
     * Called by updateSet when an add finds the set empty.
     */
    public abstract void onFirstItemAdded();

    /**
     * Called by updateSet when a successful remove empties a one-item set.
     */
    public abstract void onLastItemRemoved();

    /**
     * Supplies new entries for getOrCreate; the result may be discarded if another thread stores
     * an entry for the same key first.
     */
    public abstract Object createEntry();

    public abstract boolean isLoggable(Level level);

    public abstract void log(LogEntry entry);

    public abstract void writeBool(int fieldNumber, boolean value) throws IOException;

    public abstract void writeByteArray(byte[] bytes, int offset, int length) throws IOException;

    public abstract void writeInt32Field(int fieldNumber, int value) throws IOException;

    public abstract void writeMessage(int fieldNumber, ByteSequence value) throws IOException;

    public abstract void writeString(int fieldNumber, String value) throws IOException;

    public abstract void writeTagNoTag(int value) throws IOException;

    /**
     * kind 12 stores the controller that flushBackend reads, after NullChecks.requireNonNull has
     * checked it.
     */
    public AbstractViewBackend(SessionController sessionController) {
        kind = 12;
        NullChecks.requireNonNull(sessionController);
        value = sessionController;
    }

    /**
     * Stores obj as value under any kind and creates no container, so obj must match the methods
     * later called on the instance.
     */
    public AbstractViewBackend(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    /**
     * kind 3 stores the view manager used by setProperty; a null manager throws
     * NullPointerException at getClass.
     */
    public AbstractViewBackend(BaseViewManager baseViewManager) {
        kind = 3;
        baseViewManager.getClass();
        value = baseViewManager;
    }

    /**
     * kind 9 stores the application context and also builds a ModuleDescriptor named by
     * Texts.concat of Universal, str and Module.
     */
    public AbstractViewBackend(ReactApplicationContext reactApplicationContext, String str) {
        kind = 9;
        value = reactApplicationContext;
        new ModuleDescriptor(Texts.concat("Universal", str, "Module"));
    }

    /**
     * kind 5 stores the operation that isViewVisibleChanged reads; a null operation throws at
     * getClass.
     */
    public AbstractViewBackend(ViewOperation operation) {
        kind = 5;
        operation.getClass();
        value = operation;
    }
}
