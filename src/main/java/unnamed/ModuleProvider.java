package unnamed;

import com.belvovik.coinlist.CoinListViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * One package class for many libraries. providerType picks which native modules and view managers
 * are returned, with the same index used in both methods.
 */
public final class ModuleProvider implements ReactPackage {
    public final int providerType;

    public ModuleProvider(int i) {
        this.providerType = i;
    }

    @Override
    public final List createNativeModules(ReactApplicationContext reactApplicationContext) {
        List emptyList = Collections.emptyList();
        int i = this.providerType;

        switch (i) {
            case 2:
                return emptyList;
            default:
                return emptyList;
        }
    }

    @Override
    public final List createViewManagers(ReactApplicationContext reactApplicationContext) {
        List emptyList = Collections.emptyList();
        int i = this.providerType;

        switch (i) {
            case 2:
                // Type 2 passes the context to its view manager; the other managers take none.
                return Collections.singletonList(new CoinListViewManager(reactApplicationContext));
            default:
                // Unlisted types, including the store review one, provide no view managers.
                return emptyList;
        }
    }
}
