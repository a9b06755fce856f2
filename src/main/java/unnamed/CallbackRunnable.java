package unnamed;

/**
 * Hands a result worked out on MarketApi.executor to its callback; it is posted on
 * MarketApi.mainHandler, so the callback runs on the main thread (kind 11: a market search's
 * markets, or the timeframe list).
 */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final ResultCallback callback;
    public final Object result;

    public CallbackRunnable(int kind, ResultCallback callback, Object result) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Runs on whatever thread this was posted to; result is passed uncast, so the callback
        // must know its kind.
        callback.onResult(result);
    }
}
