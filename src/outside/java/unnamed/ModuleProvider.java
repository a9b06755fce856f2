/*
 * Maps an integer fixed at construction to the native modules and view managers of one React
 * Native package, covering several community libraries and the Firebase modules. Each call builds
 * fresh instances bound to the given context. Types 1 and 8 through 15 yield native modules only,
 * and type 10 yields two of them. Types 3, 4, 6 and 16 yield view managers only. Any other type
 * yields empty lists from both methods.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.BV.LinearGradient.LinearGradientManager;
import com.RNAppleAuthentication.AppleAuthenticationAndroidModule;
import com.airbnb.android.react.lottie.LottieAnimationViewManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.learnium.RNDeviceInfo.RNDeviceModule;
import com.reactnativecommunity.slider.ReactSliderManager;
import com.reactnativepagerview.PagerViewViewManager;

import io.invertase.firebase.analytics.NativeRNFBTurboAnalytics;
import io.invertase.firebase.app.NativeRNFBTurboApp;
import io.invertase.firebase.auth.NativeRNFBTurboAuth;
import io.invertase.firebase.crashlytics.NativeRNFBTurboCrashlytics;
import io.invertase.firebase.fiam.NativeRNFBTurboFiam;
import io.invertase.firebase.installations.NativeRNFBTurboInstallations;
import io.invertase.firebase.messaging.NativeRNFBTurboMessaging;
import io.invertase.firebase.utils.NativeRNFBTurboUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ModuleProvider implements NativePackage {
    public final int providerType;

    public ModuleProvider(int i) {
        this.providerType = i;
    }

    @Override
    public final List createNativeModules(ReactApplicationContext reactApplicationContext) {
        // EmptyList.INSTANCE is the result for types 4 and 6 and for any type outside the switch.
        // Types 3 and 16 return Collections.EMPTY_LIST instead; both lists are empty.
        EmptyList emptyList = EmptyList.INSTANCE;
        int i = this.providerType;

        switch (i) {
            case 1:
                // Native-module branches return a new ArrayList on each call, while the empty
                // results share one list object.
                ArrayList arrayList = new ArrayList();
                arrayList.add(new AppleAuthenticationAndroidModule(reactApplicationContext));
                return arrayList;
            case 3:
                return Collections.EMPTY_LIST;
            case 4:
                return emptyList;
            case 6:
                return emptyList;
            case 8:
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(new RNDeviceModule(reactApplicationContext));
                return arrayList2;
            case 9:
                ArrayList arrayList3 = new ArrayList();
                arrayList3.add(new NativeRNFBTurboAnalytics(reactApplicationContext));
                return arrayList3;
            case 10:
                // The application context is stored in NodeUtils.appContext and logged only while
                // that field is null. Later type-10 calls keep the first stored context.
                if (NodeUtils.appContext == null) {
                    Context applicationContext = reactApplicationContext.getApplicationContext();
                    Log.d("ReactNativeFirebaseApp", "received application context.");
                    NodeUtils.appContext = applicationContext;
                }
                ArrayList arrayList4 = new ArrayList();
                // The app and utils modules are always registered together under the same type.
                arrayList4.add(new NativeRNFBTurboApp(reactApplicationContext));
                arrayList4.add(new NativeRNFBTurboUtils(reactApplicationContext));
                return arrayList4;
            case 11:
                ArrayList arrayList5 = new ArrayList();
                arrayList5.add(new NativeRNFBTurboAuth(reactApplicationContext));
                return arrayList5;
            case 12:
                ArrayList arrayList6 = new ArrayList();
                arrayList6.add(new NativeRNFBTurboCrashlytics(reactApplicationContext));
                return arrayList6;
            case 13:
                ArrayList arrayList7 = new ArrayList();
                arrayList7.add(new NativeRNFBTurboFiam(reactApplicationContext));
                return arrayList7;
            case 14:
                ArrayList arrayList8 = new ArrayList();
                arrayList8.add(new NativeRNFBTurboInstallations(reactApplicationContext));
                return arrayList8;
            case 15:
                ArrayList arrayList9 = new ArrayList();
                arrayList9.add(new NativeRNFBTurboMessaging(reactApplicationContext));
                return arrayList9;
            case 16:
                return Collections.EMPTY_LIST;
        }
        // Reached for any type without a case, such as 0, 2, 5 or 7.
        return emptyList;
    }

    @Override
    public final List createViewManagers(ReactApplicationContext reactApplicationContext) {
        EmptyList emptyList = EmptyList.INSTANCE;
        // This switch mirrors the native-module switch. Types that add native modules return empty
        // lists here, and the reverse holds too.
        int i = this.providerType;

        switch (i) {
            case 1:
                return Collections.EMPTY_LIST;
            case 3:
                return Collections.singletonList(new LinearGradientManager());
            case 4:
                return ServiceUtils.singletonListOf(new LottieAnimationViewManager());
            case 6:
                return ServiceUtils.singletonListOf(new PagerViewViewManager());
            case 8:
                return Collections.EMPTY_LIST;
            case 9:
                return Collections.EMPTY_LIST;
            case 10:
                return Collections.EMPTY_LIST;
            case 11:
                return Collections.EMPTY_LIST;
            case 12:
                return Collections.EMPTY_LIST;
            case 13:
                return Collections.EMPTY_LIST;
            case 14:
                return Collections.EMPTY_LIST;
            case 15:
                return Collections.EMPTY_LIST;
            case 16:
                // Arrays.asList gives a fixed-size list holding the single slider manager.
                return Arrays.asList(new ReactSliderManager());
        }
        // Types with no case here get the same shared empty list as in createNativeModules.
        return emptyList;
    }
}
