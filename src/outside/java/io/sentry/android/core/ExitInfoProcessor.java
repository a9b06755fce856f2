/*
 * Contract for handling ApplicationExitInfo entries: an enabled switch, a relevance test,
 * conversion to a record, a session id and a stored timestamp.
 */
package io.sentry.android.core;

import android.app.ApplicationExitInfo;

public interface ExitInfoProcessor {
    String getSessionId();

    Long getTimestamp();

    boolean isEnabled();

    boolean isRelevant(ApplicationExitInfo applicationExitInfo);

    app.notifee.core.database.d toRecord(ApplicationExitInfo applicationExitInfo, boolean z);

    void setTimestamp(long timestamp);
}
