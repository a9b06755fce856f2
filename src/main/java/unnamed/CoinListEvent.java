package unnamed;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

/** An event of the coin list view, sent to JavaScript as "top" + its name. */
public final class CoinListEvent extends Event<CoinListEvent> {
    private final String name;
    private final WritableMap payload;

    public CoinListEvent(int surfaceId, int viewTag, String name, WritableMap payload) {
        super(surfaceId, viewTag);
        this.name = name;
        this.payload = payload;
    }

    @Override
    public String getEventName() {
        // Names come without the prefix: "scroll" is dispatched as "topScroll".
        return "top" + name;
    }

    @Override
    protected WritableMap getEventData() {
        return payload;
    }
}
