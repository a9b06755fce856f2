/*
 * Runs one notification query or action, chosen by operation, against the id stored at
 * construction, and returns the result through Callable.call. Operation 2 and every value outside
 * 0 to 3 look up a notification channel and answer with a Boolean. Operation 3 fetches the channel
 * and passes it to c.g, 1 treats the id as a channel group id, and 0 fires it as a trigger. Each
 * lookup builds a new NotificationManagerWrapper, so no manager state is kept between calls.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.os.Build;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Callable;

public final class NotificationChannelTask implements Callable {

    /**
     * Channel id for the lookup cases, channel group id for operation 1 and trigger name for
     * operation 0.
     */
    public final String channelId;
    public final int operation;

    public NotificationChannelTask(final String channelId, final int operation) {
        this.operation = operation;
        this.channelId = channelId;
    }

    @Override
    public final Object call() {
        final int operation = this.operation;
        boolean blocked = false;
        final String channelId = this.channelId;
        switch (operation) {
            // Handles every operation other than 0 to 3 and answers true when a channel with this
            // id exists. Channels only exist from API 26, so older versions get false.
            default: {
                if (Build.VERSION.SDK_INT < 26) {
                    return Boolean.FALSE;
                }
                final NotificationManagerWrapper channelCompat3 = new NotificationManagerWrapper(app.notifee.core.utility.e.b_2);
                NotificationChannel existingChannel = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    existingChannel = ApiCompat.getNotificationChannel(channelCompat3.manager, channelId);
                }
                return existingChannel != null;
            }
            // There is no early return here: below API 26 the channel stays null, and null is what
            // c.g receives.
            case 3: {
                NotificationManagerWrapper channelCompat = new NotificationManagerWrapper(app.notifee.core.utility.e.b_2);
                NotificationChannel notificationChannel = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationChannel = ApiCompat.getNotificationChannel(channelCompat.manager, channelId);
                }
                return app.notifee.core.utility.c.g(notificationChannel);
            }
            case 2: {
                if (Build.VERSION.SDK_INT < 26) {
                    return Boolean.FALSE;
                }
                final NotificationManagerWrapper channelCompat2 = new NotificationManagerWrapper(app.notifee.core.utility.e.b_2);
                NotificationChannel notificationChannel2 = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationChannel2 = ApiCompat.getNotificationChannel(channelCompat2.manager, channelId);
                }
                if (notificationChannel2 == null) {
                    return Boolean.FALSE;
                }
                // Importance 0 is NotificationManager.IMPORTANCE_NONE. A missing channel has
                // already returned false, so false here means the channel exists with a nonzero
                // importance.
                if (notificationChannel2.getImportance() == 0) {
                    blocked = true;
                }
                return blocked;
            }
            case 1: {
                NotificationChannelGroup notificationChannelGroup = null;
                final NotificationManager manager = new NotificationManagerWrapper(app.notifee.core.utility.e.b_2).manager;
                // API 28 can fetch a group by id directly. API 26 and 27 must scan all groups and
                // take the first whose id matches. Below 26 the group stays null.
                if (Build.VERSION.SDK_INT >= 28) {
                    notificationChannelGroup = Api28Compat.getNotificationChannelGroup(manager, channelId);
                } else if (Build.VERSION.SDK_INT >= 26) {
                    final Iterator iterator = (Build.VERSION.SDK_INT >= 26 ? ApiCompat.getNotificationChannelGroups(manager) : Collections.EMPTY_LIST).iterator();
                    while (iterator.hasNext()) {
                        final NotificationChannelGroup notificationChannelGroup2 = (NotificationChannelGroup) iterator.next();
                        if (ApiCompat.getChannelGroupId(notificationChannelGroup2).equals(channelId)) {
                            notificationChannelGroup = notificationChannelGroup2;
                            break;
                        }
                    }
                }
                return app.notifee.core.utility.c.f(notificationChannelGroup);
            }
            case 0: {
                final TriggerManager triggerManager = InAppMessagingRegistry.getInstance().triggerManager;
                // Dispatches to the trigger listener on the calling thread and returns null
                // instead of a Boolean.
                CommonUtils.logDebug("Programmatically trigger: " + channelId);
                ((TriggerListener) triggerManager.listenerHolder.listener).onTrigger(channelId);
                return null;
            }
        }
    }
}
