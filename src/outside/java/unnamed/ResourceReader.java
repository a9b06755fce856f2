/*
 * Closeable reader that exposes metadata, a readNext call, and the id and flags from ExtrasHolder.
 */
package unnamed;

import java.io.Closeable;

public interface ResourceReader extends Closeable, ExtrasHolder {
    @Override
    int getNotificationId();

    @Override
    int getFlags();

    ResourceMetadata getMetadata();

    int readNext();
}
