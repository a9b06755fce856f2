/*
 * Thin static wrappers that make single calls to newer Android platform APIs for notifications,
 * notification channels, menu items, scroll factors, autofill, broadcast receivers and remote
 * input. Each method forwards its arguments unchanged to one framework call and returns that
 * call's result, so callers reach these APIs through one class. moveFile is the only method that
 * adds logic, turning an I/O failure into a boolean. No state is kept and no call order is
 * required, but each call needs a device whose platform provides the wrapped method.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.autofill.AutofillId;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Declared abstract and holding only static methods, so it is used as a namespace and not
 * instantiated directly.
 */
public abstract class ApiCompat {
    /**
     * Passing null to setSettingsText removes any settings-link text set earlier on this builder.
     */
    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    /**
     * Uses the builder constructor that takes a channel id, so the notification is posted to that
     * channel; the channel should exist before the notification is shown.
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /**
     * The bitmap is wrapped as an adaptive icon, so the launcher may mask and crop its outer edge
     * to its own shape.
     */
    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static void createNotificationChannel(NotificationManager notificationManager, NotificationChannel notificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static void createNotificationChannelGroup(NotificationManager notificationManager, NotificationChannelGroup notificationChannelGroup) {
        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
    }

    public static void deleteNotificationChannel(NotificationManager notificationManager, String channelId) {
        notificationManager.deleteNotificationChannel(channelId);
    }

    /**
     * Deleting a channel group through NotificationManager also deletes the channels in that
     * group.
     */
    public static void deleteNotificationChannelGroup(NotificationManager notificationManager, String groupId) {
        notificationManager.deleteNotificationChannelGroup(groupId);
    }

    public static String getChannelGroupId(NotificationChannelGroup notificationChannelGroup) {
        return notificationChannelGroup.getId();
    }

    public static ColorStateList getIconTintList(MenuItem menuItem) {
        return menuItem.getIconTintList();
    }

    /**
     * The manager returns null when no channel with this id exists, and callers must handle that.
     */
    public static NotificationChannel getNotificationChannel(NotificationManager notificationManager, String channelId) {
        return notificationManager.getNotificationChannel(channelId);
    }

    /**
     * Returns the raw List from the manager without a type parameter, so callers cast the elements
     * to NotificationChannelGroup themselves.
     */
    public static List getNotificationChannelGroups(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannelGroups();
    }

    public static List getNotificationChannels(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannels();
    }

    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    public static void setAlphabeticShortcut(MenuItem menuItem, char alphaChar, int alphaModifiers) {
        menuItem.setAlphabeticShortcut(alphaChar, alphaModifiers);
    }

    /**
     * iconType takes one of the Notification BADGE_ICON_* constants and controls which icon the
     * launcher badge shows.
     */
    public static void setBadgeIconType(Notification.Builder builder, int iconType) {
        builder.setBadgeIconType(iconType);
    }

    public static void setColorized(Notification.Builder builder, boolean colorize) {
        builder.setColorized(colorize);
    }

    public static void setContentDescription(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setContentDescription(charSequence);
    }

    /**
     * groupAlertBehavior takes a Notification GROUP_ALERT_* constant that chooses whether the
     * summary or the children of a group make sound.
     */
    public static void setGroupAlertBehavior(Notification.Builder builder, int groupAlertBehavior) {
        builder.setGroupAlertBehavior(groupAlertBehavior);
    }

    public static void setIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
        menuItem.setIconTintList(colorStateList);
    }

    public static void setIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
        menuItem.setIconTintMode(mode);
    }

    public static void setNumericShortcut(MenuItem menuItem, char numericChar, int numericModifiers) {
        menuItem.setNumericShortcut(numericChar, numericModifiers);
    }

    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    /**
     * After durationMs milliseconds the system cancels the notification if it is still showing.
     */
    public static void setTimeoutAfter(Notification.Builder builder, long durationMs) {
        builder.setTimeoutAfter(durationMs);
    }

    public static void setTooltipText(MenuItem menuItem, CharSequence charSequence) {
        menuItem.setTooltipText(charSequence);
    }

    /**
     * A service started this way must call startForeground soon after it starts, or the system
     * stops it and reports an error.
     */
    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static AutofillId getAutofillId(View view) {
        return view.getAutofillId();
    }

    public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactorAlt(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    /**
     * Moves source onto target and returns true on success; an existing target is overwritten
     * instead of causing a failure.
     */
    public static boolean moveFile(File source, File target) {
        try {
            // Files.move may rename in place or copy and then delete, depending on the file
            // systems involved; REPLACE_EXISTING lets an existing target file be replaced.
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException unused) {
            // Only IOException becomes false; runtime exceptions such as SecurityException still
            // reach the caller.
            return false;
        }
    }

    /**
     * Passing a null permission means senders need no permission, and a null scheduler runs
     * onReceive on the main thread; the returned Intent is the current sticky broadcast matching
     * the filter, or null.
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, 0);
    }

    public static Intent registerExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Other apps may send to this receiver.
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, Context.RECEIVER_EXPORTED);
    }

    /**
     * Passing true lets the remote input accept content of the given MIME type, not only free
     * text.
     */
    public static void setAllowDataType(RemoteInput.Builder builder, String mimeType) {
        builder.setAllowDataType(mimeType, true);
    }
}
