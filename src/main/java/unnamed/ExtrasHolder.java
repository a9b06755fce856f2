/*
 * Read-only contract exposing integer flags, an extras map and a notification id.
 */
package unnamed;

import java.util.Map;

public interface ExtrasHolder {
    int getFlags();

    Map getExtras();

    int getNotificationId();
}
