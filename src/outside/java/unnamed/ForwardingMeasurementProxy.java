/*
 * Implements AnalyticsBase by passing every call to one AnalyticsDelegate given at construction,
 * with the same arguments in the same order, and returning its result unchanged. It holds no state
 * of its own and adds no checks, so null handling, threading and errors are whatever the delegate
 * does.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class ForwardingMeasurementProxy extends AnalyticsBase {
    /**
     * Set once; every override calls it, so a null delegate makes each call throw
     * NullPointerException.
     */
    public final AnalyticsDelegate delegate;

    public ForwardingMeasurementProxy(AnalyticsDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle parameters) {
        delegate.logEvent(origin, name, parameters);
    }

    @Override
    public final void setConsent(Bundle consent) {
        delegate.setConsent(consent);
    }

    @Override
    public final void beginSession(String name) {
        delegate.beginSession(name);
    }

    @Override
    public final void endSession(String name) {
        delegate.endSession(name);
    }

    @Override
    public final void logEventInternal(String origin, String name, Bundle parameters) {
        delegate.logEventInternal(origin, name, parameters);
    }

    /**
     * The list comes straight from the delegate; this proxy does not copy it or the map from
     * getCachedUserProperties.
     */
    @Override
    public final List getUserProperties(String source, String property) {
        return delegate.getUserProperties(source, property);
    }

    @Override
    public final int getMaxUserProperties(String source) {
        return delegate.getMaxUserProperties(source);
    }

    @Override
    public final Map getCachedUserProperties(String origin, String name, boolean includeDebug) {
        return delegate.getCachedUserProperties(origin, name, includeDebug);
    }

    @Override
    public final String getAppIdOrigin() {
        return delegate.getAppIdOrigin();
    }

    @Override
    public final String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }

    @Override
    public final String getAppName() {
        return delegate.getAppName();
    }

    @Override
    public final String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Override
    public final long getSessionTimeoutDuration() {
        return delegate.getSessionTimeoutDuration();
    }
}
