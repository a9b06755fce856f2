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

/**
 * One class serving many interfaces; kind picks the behavior in methods that switch on it.
 */
public final class WidgetHelper2 implements EventDispatcher, ValueScaler, DataConverter, Serializer, LifecycleAware, FileSource, Closeable3, ResourceFactory, ItemSizer, DensityProvider, OpenHelperFactory, Executable {

    public static WidgetHelper2 instance;

    /**
     * Starts at -1 and is volatile so threads see the stored value.
     */
    public static volatile int cachedSdkLevel = -1;

    public static final WidgetHelper2 FIRST_VARIANT = new WidgetHelper2(1);
    public static final WidgetHelper2 SECOND_VARIANT = new WidgetHelper2(2);
    public static final WidgetHelper2 THIRD_VARIANT = new WidgetHelper2(3);
    public static final WidgetHelper2 FOURTH_VARIANT = new WidgetHelper2(4);
    public static final WidgetHelper2 FIFTH_VARIANT = new WidgetHelper2(5);
    public static final WidgetHelper2 STRUCTURAL_EQUALITY_POLICY = new WidgetHelper2(6);
    public static final WidgetHelper2 SEVENTH_VARIANT = new WidgetHelper2(7);

    public final int kind;

    public WidgetHelper2(int kind) {
        this.kind = kind;
    }

    public static final String widgetLastUpdateKey(int widgetId) {
        // Widget 7 gives "widget_7_last_update_request_ms".
        return "widget_" + widgetId + "_last_update_request_ms";
    }

    /**
     * Removes the key named by the argument, then drops that id from the comma-separated
     * "all_notification_ids" list.
     */
    public static void removeNotificationId(final String context) {
        NotificationPrefs instance = NotificationPrefs.INSTANCE;
        instance.getPreferences()
                .edit()
                .remove(context)
                .apply();
        String existingIdsString = instance.getPreferences().getString("all_notification_ids", "");
        // An empty list is left untouched.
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
                // Every kept id is followed by a comma, so "a,b,c" minus "b" stores "a,c,".
                updatedIdsBuilder.append(",");
            }
        }
        String updatedIdsString = updatedIdsBuilder.toString();
        instance.getPreferences().edit().putString("all_notification_ids", updatedIdsString).apply();
    }

    /**
     * Builds the single-crypto widget views; falls back to id "1" and slug "bitcoin" when nothing
     * is stored.
     */
    public static RemoteViews buildWidgetViews(Context context, int appWidgetId) {
        context.getClass();
        SharedPreferences prefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", 0);
        String cryptoId = prefs.getString("widget_" + appWidgetId + "_crypto_id", "1");
        if (cryptoId == null) {
            cryptoId = "1";
        }
        String cryptoSlug = prefs.getString("widget_" + appWidgetId + "_crypto_slug", "bitcoin");
        if (cryptoSlug == null) {
            cryptoSlug = "bitcoin";
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_single_crypto);

        SharedPreferences snapshotPrefs = context.getSharedPreferences("ArzdigitalWidgetPrefs", 0);
        // A cached snapshot is drawn only if its cryptoId and timeframe still match the widget's
        // stored settings.
        String snapshotJson = snapshotPrefs.getString("widget_" + appWidgetId + "_snapshot", null);
        try {
            if (snapshotJson != null) {
                JSONObject json = new JSONObject(snapshotJson);
                String storedCryptoId = snapshotPrefs.getString("widget_" + appWidgetId + "_crypto_id", null);
                String storedTimeframe = snapshotPrefs.getString("widget_" + appWidgetId + "_timeframe", null);
                if (ObjectEquality.areEqual(json.optString("cryptoId"), storedCryptoId)
                        && ObjectEquality.areEqual(json.optString("timeframe"), storedTimeframe)) {

                    String symbol = json.optString("symbol");
                    String usd = json.optString("usd");
                    String toman = json.optString("toman");
                    // getInt and getDouble throw on missing keys, which lands in the catch and
                    // deletes the snapshot.
                    int marketId = json.getInt("marketId");
                    double priceChangeNum = json.getDouble("priceChange");
                    boolean isUp = priceChangeNum >= 0.0;

                    JSONArray coinHistoryJson = json.optJSONArray("coinHistory");

                    if (coinHistoryJson == null) coinHistoryJson = new JSONArray();

                    Portfolio tempCoinHistory = ServiceUtils.newCapacityList();

                    int i;
                    for (i = 0; i < coinHistoryJson.length(); i++) {
                        double value = coinHistoryJson.optDouble(i, Double.NaN);
                        // Keeps only finite values
                        if (Math.abs(value) <= Double.MAX_VALUE) {
                            tempCoinHistory.add(value);
                        }
                    }

                    Portfolio coinHistory = ServiceUtils.toImmutableOrEmpty(tempCoinHistory);

                    views.setTextViewText(R.id.tv_symbol, symbol);
                    views.setTextViewText(R.id.tv_usd_price, usd);

                    PriceTextUtils.setPrice(context, views, R.id.tv_toman_price, R.id.tv_toman_price_symbol, toman, 13f, R.color.widget_text_secondary);

                    // Positive changes get an explicit plus sign: 2.5 shows "+2.5%", -1.0 shows
                    // "-1.0%", 0.0 shows "0.0%".
                    views.setTextViewText(R.id.tv_price_change, (priceChangeNum > 0 ? "+" + priceChangeNum : String.valueOf(priceChangeNum)) + "%");
                    views.setInt(R.id.tv_price_change, "setBackgroundResource", WidgetHelper3.changeBackground(priceChangeNum));
                    views.setTextColor(R.id.tv_price_change, context.getColor(isUp ? R.color.soodColor : R.color.zararColor));
                    views.setTextViewText(R.id.tv_timeframe_info, "قیمت و تغییرات در " + storedTimeframe);

                    Bitmap chartBitmap = WidgetHelper3.drawChart(context, coinHistory, isUp,
                                    160, 48);
                    views.setImageViewBitmap(R.id.img_chart, chartBitmap);

                    Bitmap iconBitmap = WidgetHelper3.loadIcon(context, marketId);
                    if (iconBitmap != null) views.setImageViewBitmap(R.id.img_crypto_icon, iconBitmap);
                    else views.setImageViewResource(R.id.img_crypto_icon, R.drawable.ic_crypto_placeholder);

                    views.setViewVisibility(R.id.progress_refresh, View.GONE);
                    views.setViewVisibility(R.id.btn_refresh, View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.w("SingleWidgetSnapshot",
                    "Could not restore snapshot for widget " + appWidgetId, e);

            context.getSharedPreferences("ArzdigitalWidgetPrefs", 0).edit()
                    .remove("widget_" + appWidgetId + "_snapshot")
                    .apply();
        }

        // Click handlers are attached whether or not a snapshot was drawn.
        WidgetHelper3.setupViews(context, views, appWidgetId, R.id.widget_root,
                R.id.img_crypto_icon, R.id.tv_symbol);

        Intent refreshIntent = new Intent(context, ArzdigitalSingleWidgetProvider.class);
        refreshIntent.setAction("com.belvovik.widgets.ACTION_SINGLE_REFRESH_CLICKED");
        refreshIntent.putExtra("extra_widget_id", appWidgetId);
        // Request codes appWidgetId+10, +20 and appWidgetId keep the three PendingIntents of one
        // widget distinct; with FLAG_UPDATE_CURRENT equal codes would overwrite extras.
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId + 10, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btn_refresh, refreshPendingIntent);

        Intent editIntent = new Intent(context, ArzdigitalSingleWidgetConfigureActivity.class);
        editIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent editPendingIntent = PendingIntent.getActivity(context, appWidgetId + 20, editIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btn_edit, editPendingIntent);

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setAction(Intent.ACTION_VIEW);
        mainIntent.setData(Uri.parse("arzdigital://open_widget/" + cryptoSlug + "/" + cryptoId));
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        views.setOnClickPendingIntent(R.id.widget_content, PendingIntent.getActivity(context, appWidgetId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    /**
     * A default-instance button yields only the action. Otherwise both button color and text with
     * its own color are required; any missing one logs and returns null.
     */
    public static WArg buildButton(MessagesProto$Action action, MessagesProto$Button button) {
        ValueHolder actionObject = buildAction(action);

        if (button.equals(MessagesProto$Button.getDefaultInstance())) {
            return new WArg((String) actionObject.first, (InAppButton) actionObject.second);
        }

        String hexButtonColor = TextUtils.isEmpty(button.getButtonHexColor()) ? null : button.getButtonHexColor();

        InAppText text;
        if (button.hasText()) {
            MessagesProto$Text message = button.getText();
            String text_ = TextUtils.isEmpty(message.getText()) ? null : message.getText();
            String hexButtonColor_ = TextUtils.isEmpty(message.getHexColor()) ? null : message.getHexColor();

            // Text color is checked before the button color, so that error is logged first.
            if (TextUtils.isEmpty(hexButtonColor_)) {
                ErrorLogger.logError("Text model must have a color");

                return null;
            }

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

        actionObject.second = button_;

        return new WArg((String) actionObject.first, (InAppButton) actionObject.second);
    }

    public static ValueHolder buildAction(MessagesProto$Action action) {
        // The URL is set only when non-empty; otherwise first stays as constructed.
        ValueHolder actionObject = new ValueHolder(5, false);
        if (!TextUtils.isEmpty(action.getActionUrl())) {

            String actionUrl = action.getActionUrl();

            if (!TextUtils.isEmpty(actionUrl)) {
                actionObject.first = actionUrl;
            }
        }

        return actionObject;
    }

    public static InAppText buildText(MessagesProto$Text text) {
        // Empty strings become null; text may be null but color may not.
        String hexButtonColor = TextUtils.isEmpty(text.getHexColor()) ? null : text.getHexColor();
        String text_ = TextUtils.isEmpty(text.getText()) ? null : text.getText();

        if (TextUtils.isEmpty(hexButtonColor)) {
            ErrorLogger.logError("Text model must have a color");

            return null;
        }

        return new InAppText(text_, hexButtonColor);
    }

    public static void markWorkerActivity(Context context) {
        // Throws NullPointerException early for a null context.
        context.getClass();
        context.getSharedPreferences("ArzdigitalWidgetPrefs", 0).edit()
                .putLong("single_widget_last_worker_activity_ms", System.currentTimeMillis())
                .apply();
    }

    /**
     * Copies one already-read field into the unknown-field store by its wire type. Returns false
     * only at an end-group tag, which closes the enclosing group.
     */
    public static boolean copyField(int depthLimit, ProtoFieldReader source, Object destination) throws IOException {
        int tag = source.tag;
        CodedStream reader = (CodedStream) source.input;

        // Tag layout is field number times 8 plus wire type: tag 26 is field 3, type 2.
        int fieldNumber = tag >>> 3;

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
                int endTag = nestedFieldNumber | 4;

                // Caps group nesting at 100 levels so deep input cannot overflow the stack.
                if (depthLimit + 1 >= 100) {
                    throw new InvalidProtoException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }

                // Integer.MAX_VALUE from readTag marks end of input; the loop also ends when a
                // nested call reports an end-group.
                while (source.readTag() != Integer.MAX_VALUE) {

                    if (!copyField(depthLimit + 1, source, nestedUnknownFields)) {
                        break;
                    }
                }

                // The closing tag must name the same field with type 4; field 3 needs end tag 28.
                if (endTag != source.tag) {
                    throw new InvalidProtoException("Protocol message end-group tag did not match expected tag.");
                }

                if (nestedUnknownFields.mutable) {
                    // Freezes the nested store before it is attached.
                    nestedUnknownFields.mutable = false;
                }

                ((UnknownFieldStore) destination).put(nestedFieldNumber | 3, nestedUnknownFields);
                return true;
            case 4:
                // An end-group at depth zero has no open group to close.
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

    public static UnknownFieldStore getOrCreateUnknownFields(Object message) {
        LiteMessage az = (LiteMessage) message;
        UnknownFieldStore unknownFields = az.unknownFields;

        // The shared EMPTY store is never written; a fresh store is created and attached instead.
        if (unknownFields == UnknownFieldStore.EMPTY) {
            unknownFields = UnknownFieldStore.create();
            az.unknownFields = unknownFields;
        }

        return unknownFields;
    }

    @Override
    public Object scale(JsonInput fromTheme, float ratioDifference) {
        return JsonValues.readFloat(fromTheme) * ratioDifference;
    }

    @Override
    public Class getType() {
        // Only kind 11 maps to ByteBuffer; every other kind maps to ParcelFileDescriptor.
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
        event.getClass();

        LogWriter.log(
                "BlackHoleEventDispatcher",
                "Trying to emit event to JS, but the React instance isn't ready. Event: "
                        + event.getEventName());
    }

    @Override
    public void release(Object data) {
        try {
            switch (kind) {
                // Kind 18 closes a ParcelFileDescriptor; all other kinds treat the data as an
                // ExecutorService.
                case 18:
                    ((ParcelFileDescriptor) data).close();
                    return;
                default:
                    ((ExecutorService) data).shutdown();
                    return;
            }
        } catch (IOException e) {
            // IOException is rethrown unchecked since the interface method declares none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public byte[] copyBytes(byte[] original, int from, int newLength) {
        byte[] destination = new byte[newLength];
        // Throws if from + newLength exceeds original.length.
        System.arraycopy(original, from, destination, 0, newLength);
        return destination;
    }

    @Override
    public String toString() {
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
                // Only kind 6, STRUCTURAL_EQUALITY_POLICY, has a custom name.
                return "StructuralEqualityPolicy";
        }
    }

    @Override
    public void ensureEvent(DispatchListener event) {
        event.getClass();
    }

    @Override
    public void ensureNonNull(DispatchListener data) {
        data.getClass();
    }

    @Override
    public Object create() {
        return Executors.newCachedThreadPool(ThreadFactories.newThreadFactory("grpc-okhttp-%d"));
    }

    @Override
    public Object openFile(File file) throws FileNotFoundException {
        // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY.
        return ParcelFileDescriptor.open(file, 268435456);
    }

    @Override
    public Object wrapBytes(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }

    @Override
    public int measure(Object string) {
        return ((SizedItem) string).getSize();
    }

    @Override
    public float getDensity(Activity activity) {
        return activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean equalValues(Object a, Object b) {
        // Null-tolerant equality, used by the structural-equality policy.
        return ObjectEquality.areEqual(a, b);
    }

    @Override
    public OpenHelper createView(HelperConfig manager) {
        return new FrameworkHelper((Context) manager.context, (String) manager.name, (HelperCallback) manager.callback, manager.useNoBackupDirectory, manager.allowDataLossOnRecovery);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
