/*
 * A single package class that exposes one family of native modules, chosen by kind: 0 is the image
 * picker, 1 net info, 2 boot splash, 3 web view, 4 haptic feedback, and any other value the Sentry
 * modules. getModule creates the named module, or returns null when the name is not part of this
 * kind's family. getReactModuleInfoProvider returns the provider for the same family.
 * createViewManagers adds its own managers only for kinds 3 and 5 and defers to the superclass for
 * every other kind.
 */
package unnamed;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.imagepicker.ImagePickerModule;
import com.mkuczera.haptic.RNReactNativeHapticFeedbackModule;
import com.reactnativecommunity.netinfo.NetInfoModule;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.reactnativecommunity.webview.RNCWebViewModule;
import com.zoontek.rnbootsplash.RNBootSplashModule;

import io.sentry.react.RNSentryModule;
import io.sentry.react.RNSentryOnDrawReporterManager;
import io.sentry.react.replay.RNSentryReplayMaskManager;
import io.sentry.react.replay.RNSentryReplayUnmaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MultiModulePackage extends ReactPackage {
    /**
     * Fixed at construction, so each instance always serves exactly one module family.
     */
    public final int kind;

    public MultiModulePackage(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final NativeModule getModule(String name, ReactApplicationContext reactContext) {
        // Names are matched exactly and case-sensitively, and each call builds a new module
        // instance, so a repeated name yields a distinct object each time.
        switch (kind) {
            case 0:
                return name.equals("ImagePicker")
                        ? new ImagePickerModule(reactContext) : null;
            case 1:
                return name.equals("RNCNetInfo") ? new NetInfoModule(reactContext) : null;
            case 2:
                return name.equals("RNBootSplash") ? new RNBootSplashModule(reactContext) : null;
            case 3:
                return name.equals("RNCWebViewModule") ? new RNCWebViewModule(reactContext) : null;
            case 4:
                return name.equals("RNHapticFeedback") ? new RNReactNativeHapticFeedbackModule(reactContext) : null;
            // The default branch covers kind 5 and any value not listed above. It checks three
            // names in turn and creates new replay managers on each call, separate from the
            // instances built in createViewManagers.
            default:
                if ("RNSentry".equals(name)) {
                    return new RNSentryModule(reactContext);
                }
                if ("RNSentryReplayMask".equals(name)) {
                    return new RNSentryReplayMaskManager();
                }
                if ("RNSentryReplayUnmask".equals(name)) {
                    return new RNSentryReplayUnmaskManager();
                }
                return null;
        }
    }

    @Override
    public final ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Provider constructor arguments are passed through as given. Kinds 0 to 3 share
        // ModuleInfoProviders, kind 4 uses LibraryModuleInfoProviders, and every other kind uses
        // the Sentry provider.
        switch (kind) {
            case 0: {
                return new ModuleInfoProviders(1);
            }
            case 1: {
                return new ModuleInfoProviders(3);
            }
            case 2: {
                return new ModuleInfoProviders(8);
            }
            case 3: {
                return new ModuleInfoProviders(9);
            }
            case 4: {
                return new LibraryModuleInfoProviders(1);
            }
            default: {
                return new io.sentry.react.j();
            }
        }
    }

    @Override public List createViewManagers(ReactApplicationContext reactContext) {
        switch (kind) {
            // Kind 3 returns a mutable list holding only the web view manager.
            case 3: {
                List modules = new ArrayList<>();
                modules.add(new RNCWebViewManager());
                return modules;
            }
            case 5: {
                // Kind 5 builds three managers, passes each through requireNonNull, and returns
                // them in an unmodifiable list, so callers cannot add or remove entries.
                Object[] managers = {
                        new RNSentryOnDrawReporterManager(reactContext),
                        new RNSentryReplayMaskManager(),
                        new RNSentryReplayUnmaskManager()};
                List modules = new ArrayList<>(3);
                for (Object manager : managers) {
                    modules.add(Objects.requireNonNull(manager));
                }
                return Collections.unmodifiableList(modules);
            }
        }
        // Every kind other than 3 and 5 falls back here. This includes unlisted values such as 6,
        // which getModule treats like the Sentry kind but which get no Sentry view managers.
        return super.createViewManagers(reactContext);
    }
}
