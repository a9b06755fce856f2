/*
 * Maps an integer fixed at construction to the React Native native modules and view managers that
 * this package contributes. Each call builds new instances bound to the given application context.
 * Only types 2 and 5 contribute view managers, and type 2 adds no native module.
 */
package unnamed;

import com.belvovik.coinlist.CoinListViewManager;
import com.belvovik.network.NetworkConnectionsModule;
import com.belvovik.restart.AppRestartModule;
import com.belvovik.review.StoreReviewModule;
import com.belvovik.textinput.StableTextInputManager;
import com.belvovik.widgets.PortfolioWidgetBridgeModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public final class ModuleProvider implements ReactPackage {
    public final int providerType;

    public ModuleProvider(int i) {
        this.providerType = i;
    }

    @Override
    public final List createNativeModules(ReactApplicationContext reactApplicationContext) {
        int i = this.providerType;

        switch (i) {
            case 0:
                return Collections.singletonList(new AppRestartModule(reactApplicationContext));
            case 2:
                return Collections.emptyList();
            case 5:
                return Collections.singletonList(new NetworkConnectionsModule(reactApplicationContext));
            case 7:
                return Collections.singletonList(new PortfolioWidgetBridgeModule(reactApplicationContext));
            // The default branch catches every type except 0, 2, 5 and 7, so types such as 1 or 3
            // still register the review module instead of nothing.
            default:
                return Collections.singletonList(new StoreReviewModule(reactApplicationContext));
        }
    }

    @Override
    public final List createViewManagers(ReactApplicationContext reactApplicationContext) {
        int i = this.providerType;

        switch (i) {
            case 2:
                return Collections.singletonList(new CoinListViewManager(reactApplicationContext));
            case 5:
                return Collections.singletonList(new StableTextInputManager());
            default:
                return Collections.emptyList();
        }
    }
}
