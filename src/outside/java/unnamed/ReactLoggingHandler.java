/*
 * Concrete AbstractViewBackend that passes a React application context and logger name up.
 */
package unnamed;

import com.facebook.react.bridge.ReactApplicationContext;

public final class ReactLoggingHandler extends AbstractViewBackend {
    public ReactLoggingHandler(ReactApplicationContext reactContext, String loggerName) {
        super(reactContext, loggerName);
    }
}
