/*
 * Logger built on io.sentry.logger.b: a(flag) first passes this logger to f0.e_2.t and then calls
 * the superclass a, while i and j do nothing.
 */
package io.sentry.android.core;

import io.sentry.v4;

public final class AndroidLogger extends io.sentry.logger.b implements c0 {
    @Override
    public final void i() {
    }

    @Override
    public final void j() {
    }

    @Override
    public final void a(boolean flag) {
        f0.e_2.t(this);
        super.a(flag);
    }

    public AndroidLogger(SentryAndroidOptions sentryAndroidOptions, v4 v, int i) {
        super(sentryAndroidOptions, v, i);
    }
}
