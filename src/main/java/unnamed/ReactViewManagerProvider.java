/*
 * Contract for supplying React Native view managers: first the names available for a context, then
 * a manager created on demand for one of those names.
 */
package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collection;

public interface ReactViewManagerProvider {

    Collection getViewManagerNames(ReactApplicationContext reactContext);

    ViewManager createViewManager(ReactApplicationContext reactContext, String viewManagerName);
}
