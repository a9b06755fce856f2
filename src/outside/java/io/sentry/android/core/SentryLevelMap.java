/*
 * Maps each SentryLevel ordinal to a small case number, INFO 1, WARNING 2, ERROR 3, FATAL 4 and
 * DEBUG 5, so a level can be switched on by index; any ordinal not set reads 0. The array is sized
 * from values() when the class loads, so every ordinal is a valid index.
 */
package io.sentry.android.core;

import io.sentry.SentryLevel;

public abstract class SentryLevelMap {
    public static final int[] $SwitchMap$io$sentry$SentryLevel = new int[SentryLevel.values().length];

    // Missing enum constants are skipped so the map works across library versions.
    static {
        try {
            $SwitchMap$io$sentry$SentryLevel[SentryLevel.INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$sentry$SentryLevel[SentryLevel.WARNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$sentry$SentryLevel[SentryLevel.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$sentry$SentryLevel[SentryLevel.FATAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$io$sentry$SentryLevel[SentryLevel.DEBUG.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
