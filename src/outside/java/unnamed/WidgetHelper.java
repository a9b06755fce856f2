/*
 * Gathers unrelated helpers in one class. The static methods merge protobuf unknown fields from a
 * reader, build ImmutableBytes from Base64, hex, UTF-8 text or a raw array, and set up a
 * TextPaint's typeface and font settings. They also map accessibility roles to and from names,
 * view tags and Android class names, and parse radius values. The instance methods implement many
 * single-method interfaces: level-gated logging under the FirebaseCrashlytics tag, a report for
 * references finalized without closing, a retry that re-unpacks native libraries, GIF data writing
 * and a pointer-node traversal.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.RemoteViews;

import androidx.compose.ui.node.LayoutNode;

import com.belvovik.R;
import com.belvovik.widgets.ArzdigitalDollarWidgetProvider;
import com.belvovik.widgets.DollarWidgetUpdateWorker;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

public class WidgetHelper implements JsonValueParser, PointerHitTestSource, Serializer, InstanceFactory, ResultReceiver,
        LeakReporter, LinkErrorRecovery, FileEncoder, EncodeStrategySource, ComponentProvider, VoidAction,
        SharedBehavior {
    public static final Arrangement ZERO_DIMENSION;
    public static final Spacing ZERO_EM;
    public static final WidgetHelper PLACEHOLDER_C;
    public static final WidgetHelper PLACEHOLDER_D;
    public static final WidgetHelper PLACEHOLDER_E;
    public static final WidgetHelper PLACEHOLDER_F;
    public static final WidgetHelper PLACEHOLDER_G;

    static {
        new SpacingPair(-1.0F, -1.0F);
        new SpacingPair(0.0F, 0.0F);
        new Arrangement(-1.0F);
        ZERO_DIMENSION = new Arrangement(0.0F);
        new Spacing(-1.0F);
        ZERO_EM = new Spacing(0.0F);
        PLACEHOLDER_C = new WidgetHelper(0);
        PLACEHOLDER_D = new WidgetHelper(0);
        PLACEHOLDER_E = new WidgetHelper(0);
        PLACEHOLDER_F = new WidgetHelper(0);
        PLACEHOLDER_G = new WidgetHelper(0);
    }

    public WidgetHelper() {
        new LinkedHashSet<>(20);
    }

    /**
     * Copy-on-write for unknown fields: a message still holding the shared DEFAULT store gets its
     * own fresh store attached before return, so callers can write to the result without touching
     * DEFAULT.
     */
    public static UnknownFieldStore mutableUnknownFields(Object message) {
        LiteMessage liteMessage = (LiteMessage) message;
        UnknownFieldStore fields = liteMessage.unknownFields;
        if (fields == UnknownFieldStore.DEFAULT) {
            fields = UnknownFieldStore.newInstance();
            liteMessage.unknownFields = fields;
        }
        return fields;
    }

    /**
     * Reads one field whose tag the reader has already consumed and stores it in target under a
     * key rebuilt as fieldNumber << 3 | wire type. For tag 26, fieldNumber is 3 and the wire type
     * is 2, so a length-delimited chunk is read and stored under 26. Returns true when a value was
     * stored, and false at an end-group tag or after reporting an error.
     */
    public static boolean mergeOneField(int depth, ProtoFieldReader reader, Object target) throws IOException {
        CodedInput input = (CodedInput) reader.input;
        int tag = reader.tag;
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        if (wireType != 0) {
            if (wireType == 1) {
                reader.requireWireType(1);
                long value = input.readFixed64();
                ((UnknownFieldStore) target).put(fieldNumber << 3 | 0x1, value);
                return true;
            }
            if (wireType == 2) {
                ByteChunk bytes = reader.readBytes();
                ((UnknownFieldStore) target).put(fieldNumber << 3 | 0x2, bytes);
                return true;
            }
            if (wireType == 3) {
                UnknownFieldStore group = UnknownFieldStore.newInstance();
                int groupTag = fieldNumber << 3;
                int nextDepth = depth + 1;
                // Each nested group recurses one level deeper; reaching depth 100 is reported
                // before any of the group's fields are read.
                if (nextDepth >= 100) {
                    ProtoErrors.fail("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                    return false;
                }
                // Fills the group until the input ends, signalled by Integer.MAX_VALUE, or until a
                // nested call returns false at an end-group tag.
                while (reader.nextFieldNumber() != Integer.MAX_VALUE && mergeOneField(nextDepth, reader, group)) {}
                // The tag that stopped the loop must be this field's end-group tag, groupTag | 4;
                // for field 3 that is 28. Clearing mutable freezes the group before it is stored
                // under groupTag | 3.
                if ((groupTag | 4) == reader.tag) {
                    if (group.mutable) {
                        group.mutable = false;
                    }
                    ((UnknownFieldStore) target).put(groupTag | 3, group);
                    return true;
                }
                ProtoErrors.fail("Protocol message end-group tag did not match expected tag.");
                return false;
            } else {
                if (wireType == 4) {
                    // At depth 0 no group is open, so an end-group tag is an error; at greater
                    // depths, false just ends the caller's group loop.
                    if (depth != 0) {
                        return false;
                    }
                    ProtoErrors.fail("Protocol message end-group tag did not match expected tag.");
                    return false;
                } else {
                    if (wireType == 5) {
                        reader.requireWireType(5);
                        int value = input.readFixed32();
                        ((UnknownFieldStore) target).put(5 | fieldNumber << 3, value);
                        return true;
                    }
                    // Wire types 6 and 7 are undefined and are rejected.
                    ProtoErrors.invalidWireType();
                    return false;
                }
            }
        } else {
            // Wire type 0 is a varint, read as int64.
            reader.requireWireType(0);
            long value = input.readInt64();
            ((UnknownFieldStore) target).put(fieldNumber << 3, value);
            return true;
        }
    }

    /**
     * Derives the typeface from the paint's current one through applyStyles and then
     * adjustTypeface, and installs it along with the feature settings in str. Variation settings
     * in str2 apply only on API 26 and above; an invalid string clears them and logs a warning
     * instead of letting the exception escape. Subpixel and linear text are switched on in every
     * case.
     */
    public static final void applyFontSettings(TextPaint textPaint, int n, int n2, String str, String str2, String str3,
            AssetManager assetManager, int n3) {
        int unsetStyle = TypefaceStyles.UNSET;
        Typeface typeface = TextHelpers.adjustTypeface(
                TextHelpers.applyStyles(textPaint.getTypeface(), n, n2, str3, assetManager), n3);
        textPaint.setFontFeatureSettings(str);
        textPaint.setTypeface(typeface);
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                PaintVariations.setVariationSettings(textPaint, str2);
            } catch (IllegalArgumentException ex) {
                PaintVariations.clearVariationSettings(textPaint);
                LogBridge.warnWithCause("ReactNative", "Invalid fontVariationSettings: " + str2, ex);
            }
        }
        textPaint.setSubpixelText(true);
        textPaint.setLinearText(true);
    }

    /**
     * Accepts the standard and the URL-safe alphabets alike, since '+' and '-' both map to 62 and
     * '/' and '_' both map to 63. Trailing '=' and whitespace are trimmed first. Whitespace inside
     * the text is skipped, and any other character, including an '=' before the end, makes the
     * result null.
     */
    public static ImmutableBytes decodeBase64(String s) {
        byte[] alphabet = Base64Alphabet.BYTES;
        int limit;
        for (limit = s.length(); limit > 0; limit--) {
            char c = s.charAt(limit - 1);
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break;
            }
        }
        // limit * 6 / 8 is an upper bound on the output size; interior whitespace counts toward
        // limit, so the array may need trimming. With 10 data characters the capacity is 60 / 8 =
        // 7.
        int capacity = (int) (limit * 6L / 8L);
        byte[] out = new byte[capacity];
        int outCount = 0;
        int inCount = 0;
        int word = 0;
        for (int pos = 0; pos < limit; pos++) {
            int c = s.charAt(pos);
            int bits;
            if (65 <= c && c < 91) {
                bits = c - 65;
            } else if (97 <= c && c < 123) {
                bits = c - 71;
            } else if (48 <= c && c < 58) {
                bits = c + 4;
            } else if (c == 43 || c == 45) {
                bits = 62;
            } else if (c == 47 || c == 95) {
                bits = 63;
            } else if (c == 10 || c == 13 || c == 32 || c == 9) {
                continue;
            } else {
                return null;
            }
            // Only the low 24 bits of word matter; every fourth character completes them, and they
            // are written out as three bytes.
            word = word << 6 | bits;
            inCount++;
            if (inCount % 4 == 0) {
                out[outCount] = (byte) (word >> 16);
                out[outCount + 1] = (byte) (word >> 8);
                out[outCount + 2] = (byte) word;
                outCount += 3;
            }
        }
        // One leftover character (6 bits) cannot form a byte and gives null. Two (12 bits) give
        // one byte and drop 4 padding bits; three (18 bits) give two bytes and drop 2. Ten
        // characters thus yield 6 + 1 = 7 bytes, which matches the capacity, so no copy is made.
        int remainder = inCount % 4;
        if (remainder == 1) {
            return null;
        }
        if (remainder == 2) {
            out[outCount] = (byte) (word << 12 >> 16);
            outCount++;
        } else if (remainder == 3) {
            int shifted = word << 6;
            out[outCount] = (byte) (shifted >> 16);
            out[outCount + 1] = (byte) (shifted >> 8);
            outCount += 2;
        }
        if (outCount != capacity) {
            out = Arrays.copyOf(out, outCount);
        }
        return new ImmutableBytes(out);
    }

    public static ImmutableBytes decodeHex(String s) {
        // Each character pair gives one byte, with the first character as the high nibble; an odd
        // length is reported through argumentError and returns null.
        if (s.length() % 2 == 0) {
            int size = s.length() / 2;
            byte[] array = new byte[size];
            for (int i = 0; i < size; i++) {
                int high = TextHelpers.hexDigit(s.charAt(i * 2)) << 4;
                array[i] = (byte) (TextHelpers.hexDigit(s.charAt(i * 2 + 1)) + high);
            }
            return new ImmutableBytes(array);
        }
        ErrorLogger.argumentError("Unexpected hex string: ".concat(s));
        return null;
    }

    public static ImmutableBytes encodeUtf8(String text) {
        ImmutableBytes bytes = new ImmutableBytes(Objects.requireNonNull(text.getBytes(CharsetHolder.UTF_8)));
        bytes.utf8 = text;
        return bytes;
    }

    /**
     * Every absent result shares AbsentValue.INSTANCE, so only non-null input allocates.
     */
    public static OptionalValue fromNullable(Object o) {
        if (o != null) {
            return new PresentValue(o);
        }
        return AbsentValue.INSTANCE;
    }

    /**
     * Linear, case-insensitive scan that returns the first entry whose name matches; no match is
     * reported through stateError and returns null.
     */
    public static AccessibilityRoleType findRoleByName(String s) {
        EnumEntryList entries = AccessibilityRoleType.entries;
        EntryIterator iterator = new EntryIterator(entries, 0);
        while (iterator.hasNext()) {
            AccessibilityRoleType role = (AccessibilityRoleType) iterator.next();
            if (NumbersKt.equalsIgnoreCase(role.name(), s)) {
                return role;
            }
        }
        ErrorLogger.stateError("Invalid accessibility role value: ".concat(s));
        return null;
    }

    /**
     * A RoleValue tag under R.id.role takes precedence and is mapped by ordinal. If that tag is
     * set but its ordinal has no case here, the result is null and the accessibility_role tag is
     * not consulted. The accessibility_role tag is returned as is only when there is no role tag.
     */
    public static AccessibilityRoleType getAccessibilityRole(View view) {
        RoleValue roleValue = (RoleValue) view.getTag(R.id.role);
        if (roleValue != null) {
            switch (roleValue.ordinal()) {
                case 0: {
                    return AccessibilityRoleType.ALERT;
                }
                case 5: {
                    return AccessibilityRoleType.BUTTON;
                }
                case 7: {
                    return AccessibilityRoleType.CHECKBOX;
                }
                case 9: {
                    return AccessibilityRoleType.COMBOBOX;
                }
                case 19: {
                    return AccessibilityRoleType.GRID;
                }
                case 21: {
                    return AccessibilityRoleType.HEADER;
                }
                case 22: {
                    return AccessibilityRoleType.IMAGE;
                }
                case 23: {
                    return AccessibilityRoleType.LINK;
                }
                case 24: {
                    return AccessibilityRoleType.LIST;
                }
                case 30: {
                    return AccessibilityRoleType.MENU;
                }
                case 31: {
                    return AccessibilityRoleType.MENUBAR;
                }
                case 32: {
                    return AccessibilityRoleType.MENUITEM;
                }
                case 35: {
                    return AccessibilityRoleType.NONE;
                }
                case 39: {
                    return AccessibilityRoleType.PROGRESSBAR;
                }
                case 40: {
                    return AccessibilityRoleType.RADIO;
                }
                case 41: {
                    return AccessibilityRoleType.RADIOGROUP;
                }
                case 46: {
                    return AccessibilityRoleType.SCROLLBAR;
                }
                case 47: {
                    return AccessibilityRoleType.SEARCH;
                }
                case 49: {
                    return AccessibilityRoleType.ADJUSTABLE;
                }
                case 50: {
                    return AccessibilityRoleType.SPINBUTTON;
                }
                case 52: {
                    return AccessibilityRoleType.SUMMARY;
                }
                case 53: {
                    return AccessibilityRoleType.SWITCH;
                }
                case 54: {
                    return AccessibilityRoleType.TAB;
                }
                case 56: {
                    return AccessibilityRoleType.TABLIST;
                }
                case 59: {
                    return AccessibilityRoleType.TIMER;
                }
                case 60: {
                    return AccessibilityRoleType.TOOLBAR;
                }
                default: {
                    return null;
                }
            }
        }
        else {
            return (AccessibilityRoleType) view.getTag(R.id.accessibility_role);
        }
    }

    /**
     * Maps an AccessibilityRoleType ordinal to the Android class name reported for that role;
     * ordinals 0, 4, 11 to 13, 15 to 19, 21, 22, 25 to 28 and 39 share the generic View name. Any
     * ordinal without a case reaches the unreachable call. This numbering belongs to
     * AccessibilityRoleType, not to the RoleValue ordinals used in getAccessibilityRole.
     */
    public static String roleToClassName(AccessibilityRoleType role) {
        switch (role.ordinal()) {
            default: {
                NodeUtilsUnreachable.unreachable();
                return null;
            }
            case 39:
            case 28:
            case 27:
            case 26:
            case 25:
            case 22:
            case 21:
            case 19:
            case 18:
            case 17:
            case 16:
            case 15:
            case 13:
            case 12:
            case 11:
            case 4:
            case 0: {
                return "android.view.View";
            }
            case 38: {
                return "com.android.internal.view.menu.IconMenuView";
            }
            case 37: {
                return "android.widget.SlidingDrawer";
            }
            case 36: {
                return "androidx.drawerlayout.widget.DrawerLayout";
            }
            case 35: {
                return "android.webkit.WebView";
            }
            case 34: {
                return "android.view.ViewGroup";
            }
            case 33: {
                return "android.widget.HorizontalScrollView";
            }
            case 32: {
                return "android.widget.ScrollView";
            }
            case 31: {
                return "androidx.viewpager.widget.ViewPager";
            }
            case 30: {
                return "android.widget.GridView";
            }
            case 29: {
                return "android.widget.AbsListView";
            }
            case 24: {
                return "android.widget.Switch";
            }
            case 23: {
                return "android.widget.SpinButton";
            }
            case 20: {
                return "android.widget.RadioButton";
            }
            case 14: {
                return "android.widget.CheckBox";
            }
            case 10: {
                return "android.widget.SeekBar";
            }
            case 9: {
                return "android.widget.TextView";
            }
            case 8: {
                return "android.inputmethodservice.Keyboard$Key";
            }
            case 7: {
                return "android.widget.ImageButton";
            }
            case 6: {
                return "android.widget.ImageView";
            }
            case 5: {
                return "android.widget.EditText";
            }
            case 3: {
                return "android.widget.ToggleButton";
            }
            case 2: {
                return "android.widget.Spinner";
            }
            case 1: {
                return "android.widget.Button";
            }
        }
    }

    /**
     * Checks the whole-array range, offset 0 and count length, before wrapping the result of
     * copyRange.
     */
    public static ImmutableBytes wrapBytes(byte[] byteArray) {
        ImmutableBytes empty = ImmutableBytes.EMPTY;
        int length = byteArray.length;
        AndroidHandlers.checkOffsetAndCount(byteArray.length, 0L, length);
        return new ImmutableBytes(ArrayCopies.copyRange(byteArray, 0, length));
    }

    /**
     * A string must end in %, and the rest is parsed as a float, so "25%" gives 25 in PERCENT; a
     * number gives a POINT value narrowed to float. Negative values are kept only when b is true,
     * otherwise they give null without a log. Unparsable percentages, other strings, a null string
     * and other types all log a warning and give null.
     */
    public static LengthValue parseRadius(Dynamic dynamic, boolean b) {
        if (dynamic.getType() == ReadableType.String) {
            final String asString = dynamic.asString();
            if (asString != null && asString.endsWith("%")) {
                try {
                    final float float1 = Float.parseFloat(asString.substring(0, asString.length() - 1));
                    if (float1 >= 0.0f || b) {
                        return new LengthValue(float1, SizeUnit.PERCENT);
                    }
                }
                catch (NumberFormatException ex) {
                    LogBridge.warn("ReactNative", "Invalid percentage format: ".concat(asString));
                    return null;
                }
                return null;
            }
            LogBridge.warn("ReactNative", "Invalid string value: " + asString);
            return null;
        }
        else {
            if (dynamic.getType() == ReadableType.Number) {
                final double asDouble = dynamic.asDouble();
                if (asDouble >= 0.0 || b) {
                    return new LengthValue((float) asDouble, SizeUnit.POINT);
                }
                return null;
            }
            else {
                LogBridge.warn("ReactNative", "Unsupported type for radius property: " + dynamic.getType());
                return null;
            }
        }
    }

    @Override
    public Object parse(JsonCursor reader, float scale) {
        return JsonValues.readScaled(reader, scale);
    }

    /**
     * Warnings always pass isLoggable, since level 5 is at least 4.
     */
    public void logWarning(String s, Exception ex) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", s, ex);
        }
    }

    /**
     * Walks pointer-input nodes with an explicit stack instead of recursion. A PointerInputNode
     * gets interceptOutOfBounds, and a delegating node whose kindSet has bit 0x10 is expanded into
     * its matching delegates. The only exit returns false, once node is null after a pop.
     */
    @Override
    public boolean collectNodes(NodeChain node) {
        ObjectArrayList stack = null;
        while (true) {
            int count = 0;
            if (node == null) {
                return false;
            }
            if (node instanceof PointerInputNode) {
                ((PointerInputNode) node).interceptOutOfBounds();
            } else if ((node.kindSet & 0x10) != 0 && node instanceof DelegatingNodeBase) {
                // The first matching delegate becomes the next node directly. At the second match,
                // the pending node and that match are pushed, and each later match is pushed as
                // well; with matches A, B and C, A and B go on the stack when B is found, and C
                // follows.
                for (NodeChain delegate = ((DelegatingNodeBase) node).delegate; delegate != null; delegate = delegate.child) {
                    if ((delegate.kindSet & 0x10) != 0) {
                        if (++count == 1) {
                            node = delegate;
                        } else {
                            if (stack == null) {
                                stack = new ObjectArrayList(new NodeChain[16]);
                            }
                            if (node != null) {
                                stack.add(node);
                                node = null;
                            }
                            stack.add(delegate);
                        }
                    }
                }
                // Exactly one match is processed in place on the next iteration without touching
                // the stack; zero or several matches fall through to a pop.
                if (count == 1) {
                    continue;
                }
            }
            node = NodeUtils.pop(stack);
        }
    }

    @Override
    public int getFlags() {
        return 16;
    }

    @Override
    public Object create() {
        return new ArrayList<>();
    }

    @Override
    public void dispatchNodeAction(LayoutNode layoutNode, long n, HitTestResults results, int n2, boolean b) {
        layoutNode.y(n, results, n2, b);
    }

    /**
     * Levels 4 and above are always enabled; lower ones, such as debug 3 and verbose 2, depend on
     * the level configured for the FirebaseCrashlytics tag.
     */
    public boolean isLoggable(int n) {
        return 4 <= n || Log.isLoggable("FirebaseCrashlytics", n);
    }

    @Override
    public void noOp() {
    }

    /**
     * Logs the identity hashes of this object and of the holder in hex, plus the held value's
     * class name, or null when no value remains.
     */
    @Override
    public void onFinalized(RefCountedHolder refCountedHolder, Throwable t) {
        Object value = refCountedHolder.getValue();
        Object[] args = {System.identityHashCode(this), System.identityHashCode(refCountedHolder),
                value == null ? null : value.getClass().getName()};
        LogBridge.warnFormatted(CloseableRef.class, "Finalized without closing: %x %x (type = %s)", args);
    }

    public void logDebug(String s) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", s, null);
        }
    }

    /**
     * Retries only after a LibraryLoadError that is not a LibraryMissingError. Each unpacking
     * source other than an APK one is prepared again with flag 2, and the first exception ends the
     * retry with false. Otherwise the result is true, including when no source qualified.
     */
    @Override
    public boolean retryUnpack(UnsatisfiedLinkError unsatisfiedLinkError, LibrarySource[] sources) {
        if (!(unsatisfiedLinkError instanceof LibraryLoadError) || unsatisfiedLinkError instanceof LibraryMissingError) {
            return false;
        }
        String soName = ((LibraryLoadError) unsatisfiedLinkError).soName;
        Log.e("SoLoader",
                new StringBuilder("Reunpacking NonApk UnpackingSoSources due to ").append(unsatisfiedLinkError)
                .append(soName == null ? "" : ", retrying for specific library ".concat(soName)).toString());
        for (LibrarySource source : sources) {
            if (source instanceof UnpackingLibrarySource) {
                UnpackingLibrarySource unpackingSource = (UnpackingLibrarySource) source;
                if (!(unpackingSource instanceof ApkLibrarySource)) {
                    try {
                        Log.e("SoLoader", "Runpacking " + unpackingSource.getName());
                        unpackingSource.prepare(2);
                    } catch (Exception ex) {
                        Log.e("SoLoader", "Encountered an exception while reunpacking " + unpackingSource.getName()
                                + " for library " + soName + ": ", ex);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean canHandle(LayoutNode layoutNode) {
        return true;
    }

    @Override
    public boolean writeGifData(Object o, File file, EncodeOptions options) {
        // The raw GIF bytes come from the frame loader's decoder; asReadOnlyBuffer gives a view
        // with its own position, so writing does not move the decoder buffer's position. An
        // IOException gives false and is logged only when warnings are enabled for the GifEncoder
        // tag.
        GifDrawableRef drawable = (GifDrawableRef) ((ResourceHolder) o).get();
        try {
            FileDescriptorHelper.writeBuffer(
                    ((GifFrameLoader) drawable.state.frameLoader).gifDecoder.rawData.asReadOnlyBuffer(), file);
            return true;
        }
        catch (IOException ex) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", ex);
            }
            return false;
        }
    }

    @Override
    public int getCount(EncodeOptions options) {
        return 1;
    }

    @Override
    public Object createComponent(RolloutsSession rolloutsSession) {
        // Looks up the Executor bound under the ExecutorQualifier key and returns it wrapped.
        Object executor = rolloutsSession.get(new TypeKey(ExecutorQualifier.class, Executor.class));
        return ExecutorWrappers.wrap((Executor) executor);
    }

    @Override
    public int writeTo(MessageWriter writer, int n, Object o, int n2) throws IOException {
        // Writes n to the stream and reports 0 regardless of what was written.
        writer.write((OutputStream) o, n);
        return 0;
    }

    public void logVerbose(String s) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", s, null);
        }
    }

    public WidgetHelper(int i) {}
}
