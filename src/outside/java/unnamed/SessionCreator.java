package unnamed;

import java.util.function.Function;

/**
 * Builds a session state wrapper from the captured key store and config, and sets the holder's flag.
 */
public final class SessionCreator implements Function {

    public final KeyStoreProvider keyStore;
    public final SessionConfig config;
    public final StateHolder stateHolder;

    public SessionCreator(KeyStoreProvider keyStore, SessionConfig config, StateHolder stateHolder) {
        this.keyStore = keyStore;
        this.config = config;
        this.stateHolder = stateHolder;
    }

    /**
     * The string input is cast but not used; every call builds a fresh state from the same
     * captured key store and config.
     */
    @Override
    public Object apply(Object input) {
        String s = (String) input;
        SessionState sessionState = new SessionState(keyStore, config);
        SessionStateWrapper result = new SessionStateWrapper(sessionState);
        // The holder's flag is set only after the wrapper is built, so a failure in the
        // constructors leaves it unset.
        stateHolder.flag = true;
        return result;
    }
}
