/*
 * Gathers unrelated static helpers alongside a small set of abstract animation members. The stream
 * and file helpers copy data through an 8192-byte buffer and encode long strings chunk by chunk,
 * and the BigInteger helpers convert between two's-complement arrays and unsigned or fixed-width
 * forms. Two Compose lookups walk a layout node's modifier chain for the first semantics node, and
 * populateAutofillStructure reads a node's own and merged semantics to fill an autofill
 * ViewStructure. The package checks confirm that a uid owns a package and that its signature
 * verifies. The scroll-command methods turn React Native command ids or names, with their argument
 * arrays, into calls on a ScrollViewCommandHandler.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStructure;
import android.view.animation.LinearInterpolator;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.compose.ui.node.LayoutNode;

import com.belvovik.R;
import com.facebook.react.bridge.ReadableArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;
import java.util.List;

public abstract class AppUtils {
    /**
     * A shared zero-length array, created once in the static block.
     */
    public static final StackTraceElement[] EMPTY_STACK_TRACE;
    public static volatile ScrollCommands cachedInstance;
    public static volatile ScrollRequest cachedHelper;
    public static final SharedLock sharedLock;

    static {
        EMPTY_STACK_TRACE = new StackTraceElement[0];
        sharedLock = new SharedLock();
    }

    /**
     * The initial capacity is the larger of 8192 and stream.available(), so a stream reporting
     * 20000 available bytes starts with a 20000-byte buffer. copyStream then reads to the end of
     * the stream and leaves it open.
     */
    public static final byte[] readAllBytes(InputStream stream) throws IOException {
        int dataSize = Math.max(8192, stream.available());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(dataSize);
        AppUtils.copyStream(stream, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return byteArray;
    }

    /**
     * UTF-8 continuation bytes are 0x80 to 0xBF, which are -128 to -65 as signed Java bytes. Any
     * byte above -65 is therefore not a continuation byte.
     */
    public static boolean isUtf8CharStart(byte b) {
        return b > -65;
    }

    /**
     * The stream is closed on both paths. On failure, closeFinally receives the pending exception
     * before it is rethrown; on success, a plain close follows the write.
     */
    public static void writeBytesToFile(File file, byte[] bytes) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(bytes);
        } catch (Throwable e) {
            DragCallback.closeFinally(fileOutputStream, e);
            throw e;
        }
        fileOutputStream.close();
    }

    public static final void writeEncodedString(FileOutputStream fos, String string, Charset charset) throws IOException {
        // Strings under 16384 chars are encoded in a single getBytes call. Longer strings go
        // through an encoder in 8192-char chunks, so only one chunk's bytes are held at a time,
        // and malformed or unmappable input is replaced rather than raising an error.
        if (string.length() < 16384) {
            byte[] bytes = string.getBytes(charset);
            fos.write(bytes);
            return;
        }
        CharsetEncoder charsetEncoder = charset.newEncoder();
        CodingErrorAction codingErrorAction = CodingErrorAction.REPLACE;
        CharsetEncoder encoder = charsetEncoder.onMalformedInput(codingErrorAction).onUnmappableCharacter(codingErrorAction);
        CharBuffer charBufferAllocate = CharBuffer.allocate(8192);

        // The byte buffer fits a full chunk at the encoder's worst case per char. For an encoder
        // whose maxBytesPerChar is 3.0, that is 8192 * 3 = 24576 bytes.
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(8192 * (int) (float) Math.ceil(encoder.maxBytesPerChar()));
        // Number of characters carried over from the previous chunk to the start of the buffer.
        int leftover = 0;
        int endSourceIndex;
        for (int i = 0; i < string.length(); i = endSourceIndex) {
            // When one char was carried over to index 0, only 8191 new chars fit. They are copied
            // starting at index 1, so the limit becomes charsToCopy + 1.
            int charsToCopy = Math.min(8192 - leftover, string.length() - i);
            endSourceIndex = i + charsToCopy;
            string.getChars(i, endSourceIndex, charBufferAllocate.array(), leftover);
            ((Buffer) charBufferAllocate).limit(charsToCopy + leftover);
            // endOfInput is true only for the last chunk. A high surrogate that ends an earlier
            // chunk is therefore left unconsumed in the char buffer rather than treated as
            // malformed.
            boolean lastChunk = endSourceIndex == string.length();
            leftover = 1;
            // Any result other than underflow, such as overflow, is logged through ErrorLog and
            // ends the write early.
            if (!encoder.encode(charBufferAllocate, byteBufferAllocate, lastChunk).isUnderflow()) {
                ErrorLog.error("Check failed.");
                return;
            }
            fos.write(byteBufferAllocate.array(), 0, byteBufferAllocate.position());
            // If a char was left unconsumed, the next one at the buffer position is moved to index
            // 0 and leftover stays 1. When everything was consumed, leftover drops back to 0.
            if (charBufferAllocate.position() != charBufferAllocate.limit()) {
                charBufferAllocate.put(0, charBufferAllocate.get());
            } else {
                leftover = 0;
            }
            ((Buffer) charBufferAllocate).clear();
            ((Buffer) byteBufferAllocate).clear();
        }
    }

    public static BigInteger toUnsignedBigInteger(byte[] bytes) {
        // Signum 1 reads the array as an unsigned big-endian magnitude, so {(byte)0xFF} gives 255
        // rather than -1.
        return new BigInteger(1, bytes);
    }

    public static byte[] toUnsignedByteArray(BigInteger bigInteger) {
        // A non-negative value comes back as toByteArray's two's-complement bytes, which may start
        // with a zero sign byte; for example, 255 gives {0x00, 0xFF}. A negative value goes to
        // PreconditionUtils.failArgument, followed by null.
        if (bigInteger.signum() != -1) {
            return bigInteger.toByteArray();
        }
        PreconditionUtils.failArgument("n must not be negative");
        return null;
    }

    public static byte[] toFixedLengthByteArray(BigInteger bigInteger, int length) {
        // toByteArray may be one byte longer than the magnitude because of a zero sign byte. An
        // array of exactly length is returned as is. One of length+1 with a leading zero drops
        // that byte, so 255 with length 1 gives {0xFF}. A shorter array is left-padded with zeros,
        // so 1 with length 4 gives {0,0,0,1}. Anything longer logs "integer too large" and returns
        // null.
        if (bigInteger.signum() != -1) {
            byte[] byteArray = bigInteger.toByteArray();
            int arrayLength = byteArray.length;
            if (arrayLength == length) {
                return byteArray;
            }
            if (arrayLength <= length + 1) {
                if (byteArray.length == length + 1) {
                    if (byteArray[0] == 0) {
                        return Arrays.copyOfRange(byteArray, 1, byteArray.length);
                    }
                    ErrorLog.warn("integer too large");
                    return null;
                }
                byte[] padded = new byte[length];
                System.arraycopy(byteArray, 0, padded, length - byteArray.length, byteArray.length);
                return padded;
            }
        } else {
            PreconditionUtils.failArgument("integer must be nonnegative");
            return null;
        }
        ErrorLog.warn("integer too large");
        return null;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public static ScaleFactor defaultScale() {
        return new ScaleFactor(1.0f, 1.0f);
    }

    /**
     * Follows child links along the node chain reached through layoutNode.E.f and takes the first
     * SemanticsNode found. Only nodes with bit 8 in kindSet are inspected. The result pairs that
     * node's owner with mergingEnabled, the layout node and its semantics config, using a new
     * SemanticsConfig when u() returns null.
     */
    public static final SemanticsResult findSemanticsNodeWrapper(LayoutNode layoutNode, boolean mergingEnabled) {
        NodeChain currentNode = (NodeChain) layoutNode.E.f;
        NodeChain found = null;
        if ((currentNode.aggregateChildKindSet & 8) != 0) {
            search:
            for (; currentNode != null; currentNode = currentNode.child) {
                if ((currentNode.kindSet & 8) != 0) {
                    NodeChain candidate = currentNode;
                    NodeVector pending = null;
                    // A delegating node with exactly one delegate carrying bit 8 is followed into
                    // that delegate directly. With several such delegates, all of them, including
                    // the first, are pushed onto pending and taken back one at a time through
                    // NodeUtils.next until it yields null.
                    while (candidate != null) {
                        if (candidate instanceof SemanticsNode) {
                            found = candidate;
                            break search;
                        }
                        if ((candidate.kindSet & 8) != 0 && candidate instanceof DelegatingNode) {
                            NodeChain delegate = ((DelegatingNode) candidate).delegate;
                            int matchCount = 0;
                            for (; delegate != null; delegate = delegate.child) {
                                if ((delegate.kindSet & 8) != 0) {
                                    if (++matchCount == 1) {
                                        candidate = delegate;
                                    } else {
                                        if (pending == null) {
                                            pending = new NodeVector(new NodeChain[16]);
                                        }
                                        if (candidate != null) {
                                            pending.add(candidate);
                                            candidate = null;
                                        }
                                        pending.add(delegate);
                                    }
                                }
                            }
                            if (matchCount == 1) {
                                continue;
                            }
                        }
                        candidate = NodeUtils.next(pending);
                    }
                }
                // If no node from here on carries bit 8 in its aggregate set, the walk stops
                // instead of visiting the rest of the chain.
                if ((currentNode.aggregateChildKindSet & 8) == 0) {
                    break;
                }
            }
        }
        NodeChain owner = found.owner;
        SemanticsConfig config$ui_release = layoutNode.u();
        if (config$ui_release == null) {
            config$ui_release = new SemanticsConfig();
        }
        return new SemanticsResult(owner, mergingEnabled, layoutNode, config$ui_release);
    }

    /**
     * Checks only the first count entries and reports the first null through
     * PreconditionUtils.failIndex with "at index i". For example, count 3 with objArr[1] null
     * reports index 1 and stops there.
     */
    public static void requireNonNullElements(int count, Object[] objArr) {
        for (int i = 0; i < count; i++) {
            if (objArr[i] == null) {
                PreconditionUtils.failIndex(SpecialEffectsHelper.prefixed(i, "at index "));
                return;
            }
        }
    }

    /**
     * Copies until read returns -1, and neither stream is flushed or closed here.
     */
    public static void copyStream(InputStream inStream, OutputStream outStream) throws IOException {
        byte[] buffer = new byte[8192];
        for (int bytesRead = inStream.read(buffer); bytesRead >= 0; bytesRead = inStream.read(buffer)) {
            outStream.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Performs the same walk as findSemanticsNodeWrapper, but a SemanticsNode counts only when
     * isMatching() is true. A non-matching node is passed over, and null is returned when nothing
     * matches.
     */
    public static final SemanticsNode findFirstMatchingNode(LayoutNode layoutNode) {
        NodeChain currentNode = (NodeChain) layoutNode.E.f;
        NodeChain found = null;
        if ((currentNode.aggregateChildKindSet & 8) != 0) {
            search:
            for (; currentNode != null; currentNode = currentNode.child) {
                if ((currentNode.kindSet & 8) != 0) {
                    NodeChain candidate = currentNode;
                    NodeVector pending = null;
                    while (candidate != null) {
                        if (candidate instanceof SemanticsNode) {
                            if (((SemanticsNode) candidate).isMatching()) {
                                found = candidate;
                                break search;
                            }
                        } else if ((candidate.kindSet & 8) != 0 && candidate instanceof DelegatingNode) {
                            NodeChain delegate = ((DelegatingNode) candidate).delegate;
                            int matchCount = 0;
                            for (; delegate != null; delegate = delegate.child) {
                                if ((delegate.kindSet & 8) != 0) {
                                    if (++matchCount == 1) {
                                        candidate = delegate;
                                    } else {
                                        if (pending == null) {
                                            pending = new NodeVector(new NodeChain[16]);
                                        }
                                        if (candidate != null) {
                                            pending.add(candidate);
                                            candidate = null;
                                        }
                                        pending.add(delegate);
                                    }
                                }
                            }
                            if (matchCount == 1) {
                                continue;
                            }
                        }
                        candidate = NodeUtils.next(pending);
                    }
                }
                if ((currentNode.aggregateChildKindSet & 8) == 0) {
                    break;
                }
            }
        }
        return (SemanticsNode) found;
    }

    /**
     * Looks the name up first among this app's drawables and then in the framework's "android"
     * package. getIdentifier returns 0 when nothing matches, so a miss in both places logs a
     * warning and yields null, as does a null name.
     */
    public static final Drawable loadDrawableByName(Context context, String name) {
        if (name == null) {
            return null;
        }
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resourceId > 0) {
            return DrawableLoader.getDrawable(context, resourceId);
        }
        int packageResId = context.getResources().getIdentifier(name, "drawable", "android");
        if (packageResId > 0) {
            return DrawableLoader.getDrawable(context, packageResId);
        }
        Log.w("SystemDrawable", "[RNScreens] Unable to resolve drawable resource with the name ".concat(name));
        return null;
    }

    /**
     * AppOpsManager.checkPackage throws SecurityException when the package does not belong to the
     * uid, and that case becomes false. A missing service raises NullPointerException, which is
     * not caught here.
     */
    public static boolean isPackageForUid(int uid, Context context, String str) {
        ContextHolder create = ContextHolderFactory.create(context);
        create.getClass();
        try {
            AppOpsManager appOpsManager = (AppOpsManager) ((Context) create.context).getSystemService("appops");
            if (appOpsManager == null) {
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
            appOpsManager.checkPackage(uid, str);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The uid must first own the Play services package. Its signatures are then read with flag 64
     * (PackageManager.GET_SIGNATURES) and checked by GoogleSignatureVerifier. A missing package
     * logs at debug level 3 and yields false.
     */
    public static boolean verifyGoogleSignature(Context context, int uid) {
        boolean isGoogleApp = isPackageForUid(uid, context, "com.google.android.gms");
        if (!isGoogleApp) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo googlePackageInfo;
        try {
            googlePackageInfo = packageManager.getPackageInfo("com.google.android.gms", 64);
        } catch (PackageManager.NameNotFoundException e) {
            if (Log.isLoggable("UidVerifier", 3)) {
                Log.d("UidVerifier", "Package manager can't find google play services package, defaulting to false");
            }
            return false;
        }
        GoogleSignatureVerifier googleSignatureVerifier = GoogleSignatureVerifier.fromContext(context);
        googleSignatureVerifier.getClass();
        if (googlePackageInfo != null) {
            // The first check passes false. If it fails, a second check passes true, but a match
            // from that second check is refused unless SignatureCertificates.isAcceptingTestKeys
            // allows test keys on this build.
            boolean isValidSignature = GoogleSignatureVerifier.isValidSignature(googlePackageInfo, false);
            if (!isValidSignature) {
                isValidSignature = GoogleSignatureVerifier.isValidSignature(googlePackageInfo, true);
                if (isValidSignature && !SignatureCertificates.isAcceptingTestKeys((Context) googleSignatureVerifier.context)) {
                    Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.");
                    return false;
                }
            }
            return isValidSignature;
        }
        return false;
    }

    /**
     * Fills an autofill ViewStructure for one layout node using two passes over semantics property
     * maps. The node's own config supplies role, content description, hints, editable text, focus,
     * max length, password, selection, toggle state and the click and focus flags. A config merged
     * from descendants supplies disabled and text. The collected values then set the id, autofill
     * type, hints, checked state, visibility, text and EditText details, and the structure is
     * registered with autofillSupport.delegate.
     */
    public static final void populateAutofillStructure(ViewStructure viewStructure, LayoutNode layoutNode, AutofillId autofillId, String childId, AutofillSupport autofillSupport) {
        // 1 is View.AUTOFILL_TYPE_TEXT and is kept only for nodes with a role or an editText
        // marker. Otherwise a toggle state gives 2 (View.AUTOFILL_TYPE_TOGGLE), and without one no
        // type is set.
        Number autofillType = 1;
        Role role = null;
        boolean hasSetText = false;
        ToggleState toggleState = null;
        AutofillHints autofillHints = null;
        Boolean selected = null;
        boolean isPassword = false;
        Integer maxTextLength = null;
        AnnotatedString editableText = null;

        SemanticsConfig semCfg = layoutNode.u();
        PropertyMap props;
        if (semCfg != null && (props = semCfg.entries) != null) {
            Object[] keys = props.keys;
            Object[] vals = props.values;
            long[] meta = props.metadata;
            // Groups 0 through meta.length - 2 are scanned, and each long holds one metadata byte
            // per slot for a group of 8 slots.
            int maxIdx = meta.length - 2;
            if (maxIdx >= 0) {
                int idx = 0;
                while (true) {
                    long maskBits = meta[idx];
                    // Each metadata byte below 0x80 marks an occupied slot of the property map.
                    if ((~maskBits << 7 & maskBits & 0x8080808080808080L) != -9187201950435737472L) {
                        // Every group except the last scans all 8 slots, while the last scans 7.
                        // This is because ~(idx - maxIdx) >>> 31 is 1 only when idx equals maxIdx,
                        // so maxIdx 2 gives 8, 8 and then 7.
                        int slotLimit = 8 - (~(idx - maxIdx) >>> 31);
                        for (int slotIdx = 0; slotIdx < slotLimit; slotIdx++) {
                            if ((maskBits & 0xffL) < 128L) {
                                // Slot k of group g is entry g*8+k, so group 1 slot 3 is entry 11.
                                // maskBits is shifted right 8 bits after each slot, which keeps
                                // its low byte on the current slot.
                                int entryIdx = (idx << 3) + slotIdx;
                                SemanticsKey key = (SemanticsKey) keys[entryIdx];
                                Object rawVal = vals[entryIdx];
                                if (ObjectUtils.areEqual(key, SemanticsProperties.role)) {
                                    role = (Role) rawVal;
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.contentDescription)) {
                                    String first = (String) ListUtils.firstOrNull((List) rawVal);
                                    if (first != null) {
                                        viewStructure.setContentDescription(first);
                                    }
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.autofillHints)) {
                                    autofillHints = (AutofillHints) rawVal;
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.editableText)) {
                                    editableText = (AnnotatedString) rawVal;
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.focused)) {
                                    viewStructure.setFocused((Boolean) rawVal);
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.maxTextLength)) {
                                    maxTextLength = (Integer) rawVal;
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.password)) {
                                    isPassword = true;
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.progressRange)) {
                                    ProgressRange progressRange = (ProgressRange) rawVal;
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.selected)) {
                                    selected = (Boolean) rawVal;
                                } else if (ObjectUtils.areEqual(key, SemanticsProperties.toggleState)) {
                                    toggleState = (ToggleState) rawVal;
                                } else if (ObjectUtils.areEqual(key, AutofillSemantics.clickable)) {
                                    viewStructure.setClickable(true);
                                } else if (ObjectUtils.areEqual(key, AutofillSemantics.longClickable)) {
                                    viewStructure.setLongClickable(true);
                                } else if (ObjectUtils.areEqual(key, AutofillSemantics.focusable)) {
                                    viewStructure.setFocusable(true);
                                } else if (ObjectUtils.areEqual(key, AutofillSemantics.editText)) {
                                    hasSetText = true;
                                }
                            }
                            maskBits >>= 8;
                        }
                        // A group scanned with fewer than 8 slots is the final one, so the scan
                        // ends there.
                        if (slotLimit != 8) {
                            break;
                        }
                    }
                    if (idx == maxIdx) {
                        break;
                    }
                    idx++;
                }
            }
        }

        // Merging happens only when the node merges descendants and does not clear them. A copy is
        // then filled from descendants through a stack. Children without a config, or that merge
        // their own descendants, are skipped. Children that clear and set semantics are merged,
        // but nothing below them is visited.
        SemanticsConfig mergedCfg = layoutNode.u();
        if (mergedCfg != null && mergedCfg.mergingDescendants && !mergedCfg.clearAndSetSemantics) {
            mergedCfg = mergedCfg.copy();
            MutableVector queue = new MutableVector(layoutNode.getChildrenInfo().size());
            queue.addAll(layoutNode.getChildrenInfo());
            while (queue.size != 0) {
                LayoutNode currentNode = (LayoutNode) queue.removeAt(queue.size - 1);
                SemanticsConfig cfg = currentNode.u();
                if (cfg != null && !cfg.mergingDescendants) {
                    mergedCfg.mergeFrom(cfg);
                    if (!cfg.clearAndSetSemantics) {
                        queue.addAll(currentNode.getChildrenInfo());
                    }
                }
            }
        }

        // Only disabled and text are read from the merged config, so a merged descendant's text
        // becomes this node's text.
        List finalTextList = null;
        if (mergedCfg != null) {
            PropertyMap mergedProps = mergedCfg.entries;
            if (mergedProps != null) {
                Object[] keys = mergedProps.keys;
                Object[] vals = mergedProps.values;
                long[] meta = mergedProps.metadata;
                int maxIdx = meta.length - 2;
                if (maxIdx >= 0) {
                    int idx = 0;
                    while (true) {
                        long maskBits = meta[idx];
                        if ((~maskBits << 7 & maskBits & 0x8080808080808080L) != -9187201950435737472L) {
                            int slotLimit = 8 - (~(idx - maxIdx) >>> 31);
                            for (int slotIdx = 0; slotIdx < slotLimit; slotIdx++) {
                                if ((maskBits & 0xffL) < 128L) {
                                    int entryIdx = (idx << 3) + slotIdx;
                                    SemanticsKey key = (SemanticsKey) keys[entryIdx];
                                    Object rawVal = vals[entryIdx];
                                    if (ObjectUtils.areEqual(key, SemanticsProperties.disabled)) {
                                        viewStructure.setEnabled(false);
                                    } else if (ObjectUtils.areEqual(key, SemanticsProperties.text)) {
                                        finalTextList = (List) rawVal;
                                    }
                                }
                                maskBits >>= 8;
                            }
                            if (slotLimit != 8) {
                                break;
                            }
                        }
                        if (idx == maxIdx) {
                            break;
                        }
                        idx++;
                    }
                }
            }
        }

        // layoutNode.b serves as the view id only when layoutNode.s() is non-null. Otherwise -1 is
        // used for both setAutofillId and setId.
        Integer activeId = layoutNode.b;
        if (layoutNode.s() == null) {
            activeId = null;
        }
        int viewId;
        if (activeId != null) {
            viewId = activeId;
        } else {
            viewId = -1;
        }
        viewStructure.setAutofillId(autofillId, viewId);
        viewStructure.setId(viewId, childId, null, null);
        if (role == null && !hasSetText) {
            if (toggleState != null) {
                autofillType = 2;
            } else {
                autofillType = null;
            }
        }
        if (autofillType != null) {
            viewStructure.setAutofillType(autofillType.intValue());
        }
        if (autofillHints != null) {
            String[] hintArr = AutofillHintConverter.toHintArray(autofillHints);
            if (hintArr != null) {
                viewStructure.setAutofillHints(hintArr);
            }
        }
        // The structure is registered under layoutNode.b even when the view id above fell back to
        // -1.
        autofillSupport.delegate.register(layoutNode.b, new AutofillNodeWrapper(viewStructure));
        if (selected != null) {
            viewStructure.setSelected(selected);
        }
        // A toggle state takes precedence over selected for the checked state: On means checked,
        // and any other toggle value means unchecked.
        if (toggleState != null) {
            viewStructure.setCheckable(true);
            viewStructure.setChecked(toggleState == ToggleState.On);
        } else if (selected != null) {
            viewStructure.setCheckable(true);
            viewStructure.setChecked(selected);
        }
        // The first default hint, together with the password key, marks a field as sensitive. An
        // empty default array skips all remaining setup and goes to CollectionErrors.fail.
        String[] targetHint = AutofillHintConverter.toHintArray(AutofillHintDefaults.DEFAULT);
        if (targetHint.length != 0) {
            String targetHintStr = targetHint[0];
            String[] hintArr;
            boolean defaultMatch = autofillHints != null
                    && (hintArr = AutofillHintConverter.toHintArray(autofillHints)) != null
                    && ArrayUtils.indexOf(hintArr, targetHintStr) >= 0;
            boolean sensitive = isPassword || defaultMatch;
            if (sensitive) {
                AutofillHelper.applyAutofillFlags(viewStructure);
            }
            // 4 and 0 are View.INVISIBLE and View.VISIBLE, chosen by r0() on the outer
            // coordinator.
            viewStructure.setVisibility(layoutNode.getOuterCoordinator$ui_release().r0() ? 4 : 0);
            // The text entries are joined line by line through MessageFormatter.appendLine, and
            // the node is reported as a TextView.
            if (finalTextList != null) {
                int itemCount = finalTextList.size();
                String text = "";
                for (int i = 0; i < itemCount; i++) {
                    AnnotatedString item = (AnnotatedString) finalTextList.get(i);
                    text = MessageFormatter.appendLine(SpecialEffectsHelper.startBuilder(text), item.text, '\n');
                }
                viewStructure.setText(text);
                viewStructure.setClassName("android.widget.TextView");
            }
            layoutNode.getChildrenInfo().isEmpty();
            // An editText marker replaces the TextView class name set above. setMaxTextLength
            // exists only from API 28 on, hence the version check.
            if (hasSetText) {
                viewStructure.setClassName("android.widget.EditText");
                if (Build.VERSION.SDK_INT >= 28 && maxTextLength != null) {
                    viewStructure.setMaxTextLength(maxTextLength.intValue());
                }
                if (editableText != null) {
                    viewStructure.setAutofillValue(AutofillValue.forText(editableText.text));
                }
                if (sensitive) {
                    TextFieldHelper.applyTextFlags(viewStructure);
                }
            }
            return;
        }
        CollectionErrors.fail("Array is empty.");
    }

    /**
     * Numeric ids map 1 to scrollTo, 2 to scrollToEnd and 3 to flashScrollIndicators, and ids 1
     * and 2 need args. A missing view or missing args is logged through ErrorLog and ignored,
     * while any other id throws IllegalArgumentException.
     */
    public static void handleCommand(ScrollViewCommandHandler handler, FrameLayout view, int commandId, ReadableArray args) {
        if (view == null) {
            ErrorLog.error("Required value was null.");
            return;
        }
        if (commandId == 1) {
            if (args != null) {
                handleScrollTo(handler, view, args);
                return;
            }
            ErrorLog.error("Required value was null.");
            return;
        }
        if (commandId == 2) {
            if (args != null) {
                boolean animated = args.getBoolean(0);
                handler.scrollToEnd(view, new ScrollToEndCommandData(animated));
                return;
            }
            ErrorLog.error("Required value was null.");
            return;
        }
        if (commandId != 3) {
            throw new IllegalArgumentException("Unsupported command " + commandId + " received by "
                    + handler.getClass().getSimpleName() + ".");
        }
        handler.flashScrollIndicators(view);
    }

    /**
     * Performs the same dispatch keyed by command name. An unknown name goes to
     * PreconditionUtils.failArgument with a message that names the handler class.
     */
    public static void handleCommandByName(ScrollViewCommandHandler handler, FrameLayout view, String command, ReadableArray args) {
        if (view == null) {
            ErrorLog.error("Required value was null.");
            return;
        }
        if (command.equals("scrollToEnd")) {
            if (args != null) {
                boolean animated = args.getBoolean(0);
                handler.scrollToEnd(view, new ScrollToEndCommandData(animated));
                return;
            }
            ErrorLog.error("Required value was null.");
            return;
        }
        if (command.equals("flashScrollIndicators")) {
            handler.flashScrollIndicators(view);
            return;
        }
        if (command.equals("scrollTo")) {
            if (args != null) {
                handleScrollTo(handler, view, args);
                return;
            }
            ErrorLog.error("Required value was null.");
            return;
        }
        PreconditionUtils.failArgument(StringConcat.concat("Unsupported command ", command, " received by ",
                handler.getClass().getSimpleName(), "."));
    }

    /**
     * A FailureResult is rebuilt through ResultFactory.createFailure from its exception, and any
     * other value passes through unchanged.
     */
    public static final Object unwrapFailure(Object value) {
        return value instanceof FailureResult ? ResultFactory.createFailure(((FailureResult) value).exception) : value;
    }

    /**
     * Indexes 0 and 1 hold x and y, which are converted by PixelConverter.toPixels and rounded to
     * whole pixels. Index 2 holds the animated flag.
     */
    public static void handleScrollTo(ScrollViewCommandHandler handler, Object view, ReadableArray args) {
        int x = Math.round(PixelConverter.toPixels((float) args.getDouble(0)));
        int y = Math.round(PixelConverter.toPixels((float) args.getDouble(1)));
        boolean animated = args.getBoolean(2);
        handler.scrollTo(view, new ScrollToCommandData(x, y, animated));
    }

    /**
     * Bit 2 selects stiffness 1500 instead of 400, and bit 4 sets the threshold to null instead of
     * 1.0. For example, flags 6 gives a null threshold with stiffness 1500, while flags 0 gives
     * 1.0 and 400.
     */
    public static SpringConfig createSpring(int flags) {
        Float defaultThreshold = 1.0F;
        float stiffness = (flags & 2) != 0 ? 1500.0F : 400.0F;
        Float threshold = (flags & 4) != 0 ? null : defaultThreshold;
        return new SpringConfig(threshold, stiffness);
    }

    /**
     * Subclasses must supply the animation, count, delay, limit and margin behaviour declared from
     * here on, since this class implements none of it.
     */
    public abstract ViewPropertyAnimator animateProperty(View view, int property);

    public abstract int getCount();

    public abstract void setDelay(int animationDuration);

    public abstract void setLimit(int viewpagerTouchMode);

    public abstract void setPaused(boolean animate);

    public abstract void startAnimation(LinearInterpolator dragDirection, CancellationSignal animMode, AnimationCallback callback);

    public abstract void reset();
    public abstract int getMarginOffset(View itemView, ViewGroup.MarginLayoutParams params);
    public abstract boolean isActive();
}
