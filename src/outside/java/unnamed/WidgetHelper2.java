/*
 * Groups many unrelated small behaviours behind one class. Static helpers keep a comma-separated
 * list of notification ids in preferences, build in-app message button, action and text models
 * with colour and text validation, and copy unknown protobuf fields, recursing into groups. The
 * interface methods mostly delegate to Android or library calls; getType, release and toString
 * switch on the kind fixed at construction, while the rest ignore it. The shared constants hold
 * kinds 1 to 7.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.belvovik.MainActivity;
import com.belvovik.R;
import com.belvovik.widgets.ArzdigitalSingleWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalSingleWidgetProvider;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.google.firebase.inappmessaging.MessagesProto$Action;
import com.google.firebase.inappmessaging.MessagesProto$Button;
import com.google.firebase.inappmessaging.MessagesProto$Text;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WidgetHelper2 implements EventDispatcher, ValueScaler, DataConverter, Serializer, LifecycleAware, FileSource, Closeable3, ResourceFactory, ItemSizer, DensityProvider, OpenHelperFactory, Executable {

    public static WidgetHelper2 instance;

    public static volatile int cachedSdkLevel = -1;

    /**
     * Shared instances of kinds 1 to 7. Only kind 6 has its own toString; getType and release take
     * their default branches for all of these kinds.
     */
    public static final WidgetHelper2 FIRST_VARIANT = new WidgetHelper2(1);
    public static final WidgetHelper2 SECOND_VARIANT = new WidgetHelper2(2);
    public static final WidgetHelper2 THIRD_VARIANT = new WidgetHelper2(3);
    public static final WidgetHelper2 FOURTH_VARIANT = new WidgetHelper2(4);
    public static final WidgetHelper2 FIFTH_VARIANT = new WidgetHelper2(5);
    public static final WidgetHelper2 STRUCTURAL_EQUALITY_POLICY = new WidgetHelper2(6);
    public static final WidgetHelper2 SEVENTH_VARIANT = new WidgetHelper2(7);

    /**
     * Selects behaviour in getType, release and toString; the other methods ignore it.
     */
    public final int kind;

    public WidgetHelper2(int kind) {
        this.kind = kind;
    }

    /**
     * Removes the preference entry keyed by the string passed as context, then drops each exact
     * match of it from the comma-separated all_notification_ids list. Example: list "a,b,c" with
     * "b" is rewritten as "a,c,"; the trailing comma is harmless because split drops trailing
     * empty parts. If the list is empty, only the entry is removed.
     */
    public static void removeNotificationId(final String context) {
        NotificationPrefs instance = NotificationPrefs.INSTANCE;
        instance.getPreferences()
                .edit()
                .remove(context)
                .apply();
        String existingIdsString = instance.getPreferences().getString("all_notification_ids", "");
        if (existingIdsString.isEmpty()) {
            return;
        }
        List<String> existingIds = existingIdsString.isEmpty()
                ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(existingIdsString.split(",")));
        StringBuilder updatedIdsBuilder = new StringBuilder(existingIdsString.length());
        Iterator<String> it = existingIds.iterator();
        while (it.hasNext()) {
            String id = it.next();
            if (!id.equals(context)) {
                updatedIdsBuilder.append(id);
                updatedIdsBuilder.append(",");
            }
        }
        String updatedIdsString = updatedIdsBuilder.toString();
        // If every id matched, the list is stored as an empty string.
        instance.getPreferences().edit().putString("all_notification_ids", updatedIdsString).apply();
    }

    /**
     * Converts a proto action and button into a WArg of action URL and button model. A default,
     * unset button yields the action with whatever buildAction left in second. Otherwise the
     * method logs an error and returns null when the text colour, the button colour or the text is
     * missing, checked in that order.
     */
    public static WArg buildButton(MessagesProto$Action action, MessagesProto$Button button) {
        ValueHolder actionObject = buildAction(action);

        if (button.equals(MessagesProto$Button.getDefaultInstance())) {
            return new WArg((String) actionObject.first, (InAppButton) actionObject.second);
        }

        // Empty proto strings become null before they go into the models.
        String hexButtonColor = TextUtils.isEmpty(button.getButtonHexColor()) ? null : button.getButtonHexColor();

        InAppText text;
        if (button.hasText()) {
            MessagesProto$Text message = button.getText();
            String text_ = TextUtils.isEmpty(message.getText()) ? null : message.getText();
            String hexButtonColor_ = TextUtils.isEmpty(message.getHexColor()) ? null : message.getHexColor();

            if (TextUtils.isEmpty(hexButtonColor_)) {
                ErrorLogger.logError("Text model must have a color");

                return null;
            }

            // The text string itself may be null here; only its colour is required.
            text = new InAppText(text_, hexButtonColor_);
        } else {
            text = null;
        }

        if (TextUtils.isEmpty(hexButtonColor)) {
            ErrorLogger.logError("Button model must have a color");

            return null;
        }

        if (text == null) {
            ErrorLogger.logError("Button model must have text");

            return null;
        }

        InAppButton button_ = new InAppButton(text, hexButtonColor);

        // The validated button replaces second in the holder before the WArg is built.
        actionObject.second = button_;

        return new WArg((String) actionObject.first, (InAppButton) actionObject.second);
    }

    /**
     * first is set only when the action URL is non-empty; otherwise it keeps whatever the
     * ValueHolder constructor gave it.
     */
    public static ValueHolder buildAction(MessagesProto$Action action) {
        ValueHolder actionObject = new ValueHolder(5, false);
        if (!TextUtils.isEmpty(action.getActionUrl())) {

            String actionUrl = action.getActionUrl();

            if (!TextUtils.isEmpty(actionUrl)) {
                actionObject.first = actionUrl;
            }
        }

        return actionObject;
    }

    /**
     * Performs the same conversion as the text part of buildButton: empty strings become null, the
     * text may be null, and a missing colour logs an error and returns null.
     */
    public static InAppText buildText(MessagesProto$Text text) {
        String hexButtonColor = TextUtils.isEmpty(text.getHexColor()) ? null : text.getHexColor();
        String text_ = TextUtils.isEmpty(text.getText()) ? null : text.getText();

        if (TextUtils.isEmpty(hexButtonColor)) {
            ErrorLogger.logError("Text model must have a color");

            return null;
        }

        return new InAppText(text_, hexButtonColor);
    }

    /**
     * Copies one already-read field from source into destination, an UnknownFieldStore, keyed by
     * its full tag. Returns false only for an end-group tag, so an enclosing group loop can stop.
     * depthLimit is the current group depth; at 0, case 4 treats the tag as having no open group.
     */
    public static boolean copyField(int depthLimit, ProtoFieldReader source, Object destination) throws IOException {
        int tag = source.tag;
        CodedStream reader = (CodedStream) source.input;

        // Protobuf tags pack the field number above three wire-type bits; for example, tag 26 is
        // field 3 with wire type 2.
        int fieldNumber = tag >>> 3;

        // Wire types are 0 varint, 1 fixed 64-bit, 2 length-delimited bytes, 3 group start, 4
        // group end and 5 fixed 32-bit; any other value throws.
        switch (tag & 7) {
            case 0:
                source.requireWireType(0);
                long longValue = reader.readVarint64();
                ((UnknownFieldStore) destination).put(fieldNumber << 3, longValue);
                return true;
            case 1:
                source.requireWireType(1);
                long fixed64Value = reader.readFixed64();
                ((UnknownFieldStore) destination).put((fieldNumber << 3) | 1, fixed64Value);
                return true;
            case 2:
                ByteChunk bytesValue = source.readBytes();
                ((UnknownFieldStore) destination).put((fieldNumber << 3) | 2, bytesValue);
                return true;
            case 3:
                UnknownFieldStore nestedUnknownFields = UnknownFieldStore.create();
                int nestedFieldNumber = fieldNumber << 3;
                // The group must close with the same field number and wire type 4.
                int endTag = nestedFieldNumber | 4;

                // Throws once nesting would reach 100 levels, which bounds recursion on deeply
                // nested groups.
                if (depthLimit + 1 >= 100) {
                    throw new InvalidProtoException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }

                // Reads nested fields until readTag returns Integer.MAX_VALUE or a nested
                // end-group tag makes the recursive call return false; source.tag then holds that
                // last tag.
                while (source.readTag() != Integer.MAX_VALUE) {

                    if (!copyField(depthLimit + 1, source, nestedUnknownFields)) {
                        break;
                    }
                }

                // Example: a group for field 3 starts with tag 27 and must end with tag 28; any
                // other final tag throws.
                if (endTag != source.tag) {
                    throw new InvalidProtoException("Protocol message end-group tag did not match expected tag.");
                }

                // Clears mutable on the nested store before it is put into the parent.
                if (nestedUnknownFields.mutable) {
                    nestedUnknownFields.mutable = false;
                }

                ((UnknownFieldStore) destination).put(nestedFieldNumber | 3, nestedUnknownFields);
                return true;
            case 4:
                // At depth 0 a stray end-group tag has no group to close, so it is rejected.
                if (depthLimit == 0) {
                    throw new InvalidProtoException("Protocol message end-group tag did not match expected tag.");
                }

                return false;
            case 5:
                source.requireWireType(5);
                int fixed32Value = reader.readFixed32();
                ((UnknownFieldStore) destination).put((fieldNumber << 3) | 5, fixed32Value);
                return true;
            default:
                throw InvalidProtoException.invalidWireType();
        }
    }

    /**
     * Swaps the EMPTY instance, a static held by UnknownFieldStore, for a new store first, so
     * later puts never write into that static instance.
     */
    public static UnknownFieldStore getOrCreateUnknownFields(Object message) {
        LiteMessage az = (LiteMessage) message;
        UnknownFieldStore unknownFields = az.unknownFields;

        if (unknownFields == UnknownFieldStore.EMPTY) {
            unknownFields = UnknownFieldStore.create();
            az.unknownFields = unknownFields;
        }

        return unknownFields;
    }

    @Override
    public Object scale(JsonInput fromTheme, float ratioDifference) {
        // Example: a read value of 2.0 with ratioDifference 1.5 yields 3.0, returned boxed.
        return JsonValues.readFloat(fromTheme) * ratioDifference;
    }

    @Override
    public Class getType() {
        // Only kind 11 maps to ByteBuffer; every other kind, listed or not, maps to
        // ParcelFileDescriptor.
        switch (kind) {
            case 0:
                return ParcelFileDescriptor.class;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                return ParcelFileDescriptor.class;
            case 11:
                return ByteBuffer.class;
        }
    }

    @Override
    public void dispatchEvent(DispatchedEvent event) {
        // getClass is a null check. The event is not delivered; only its name is logged.
        event.getClass();

        LogWriter.log(
                "BlackHoleEventDispatcher",
                "Trying to emit event to JS, but the React instance isn't ready. Event: "
                        + event.getEventName());
    }

    @Override
    public void release(Object data) {
        try {
            // Kind 18 treats data as a ParcelFileDescriptor and closes it, while every other kind
            // treats it as an ExecutorService and shuts it down. Passing the other type throws
            // ClassCastException.
            switch (kind) {
                case 18:
                    ((ParcelFileDescriptor) data).close();
                    return;
                default:
                    ((ExecutorService) data).shutdown();
                    return;
            }
        } catch (IOException e) {
            // Rethrows the IOException from close unchanged without declaring it; the outer throw
            // is never reached.
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] copyBytes(byte[] original, int from, int newLength) {
        // Copies newLength bytes starting at from. Unlike Arrays.copyOfRange there is no zero
        // padding, so from + newLength past the end of original throws IndexOutOfBoundsException.
        byte[] destination = new byte[newLength];
        System.arraycopy(original, from, destination, 0, newLength);
        return destination;
    }

    @Override
    public String toString() {
        // Only kind 6 has a name of its own; all other kinds use Object's default string.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            default:
                return super.toString();
            case 6:
                return "StructuralEqualityPolicy";
        }
    }

    @Override
    public void ensureEvent(DispatchListener event) {
        // Only a null check: getClass throws NullPointerException on null.
        event.getClass();
    }

    @Override
    public void ensureNonNull(DispatchListener data) {
        // The same null-only check as ensureEvent.
        data.getClass();
    }

    @Override
    public Object create() {
        // Each call builds a new cached pool whose thread factory is given the name pattern
        // grpc-okhttp-%d; release shuts such a pool down for kinds other than 18.
        return Executors.newCachedThreadPool(ThreadFactories.newThreadFactory("grpc-okhttp-%d"));
    }

    @Override
    public Object openFile(File file) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file, 268435456);
    }

    @Override
    public Object wrapBytes(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }

    @Override
    public int measure(Object string) {
        // The argument must be a SizedItem, and its own getSize is the measure.
        return ((SizedItem) string).getSize();
    }

    @Override
    public float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean equalValues(Object a, Object b) {
        return ObjectEquality.areEqual(a, b);
    }

    @Override
    public OpenHelper createView(HelperConfig manager) {
        // Builds a FrameworkHelper from the config, casting its context, name and callback; a
        // field of another type throws ClassCastException.
        return new FrameworkHelper((Context) manager.context, (String) manager.name, (HelperCallback) manager.callback, manager.useNoBackupDirectory, manager.allowDataLossOnRecovery);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, is
        // thrown as-is. The declared return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
