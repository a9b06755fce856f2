package unnamed;

/** An action behind a swiped row; key is what the SwipeAction event reports. */
public enum SwipeAction {
    /**
     * Listeners match on these keys, so they must stay fixed even if the constants are renamed.
     */
    ADD_WATCHLIST("watchAdd"),
    REMOVE_WATCHLIST("watchRemove"),
    ALARM("alert");

    public final String key;

    SwipeAction(String key) {
        this.key = key;
    }
}
