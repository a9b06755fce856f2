/*
 * A ScopeBase built with super(0) and parameterised by kind. Every override reads kind, and only
 * onSubscribe acts on it; the private methods have empty bodies.
 */
package unnamed;

public final class LoggerAdapter extends ScopeBase {
    public final int kind;
    public LoggerAdapter(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final void onAttach() {
        int kind = this.kind;
    }

    @Override
    public final void onNext(Object value) {
        int kind = this.kind;
    }

    @Override
    public final void onSubscribe(Sink sink, Payload payload) {
        int kind = this.kind;
        // Kinds 0 and 1 subscribe silently. Any other value, such as 2 or -1, makes each
        // subscription emit Signal.ERROR with a new Payload on the sink, and the payload argument
        // is ignored.
        switch(kind) {
            case 0:
            case 1:
                break;
            default:
                sink.emit(Signal.ERROR, new Payload());
        }

    }

    private final void onRequest(Sink sink, Payload payload) {
    }

    private final void onFlow(Sink sink, Payload payload) {
    }

    private final void onValue(Object object) {
    }

    private final void onSignal(Object object) {
    }

    private final void onCancel(Object object) {
    }

    private final void onStart() {
    }

    private final void onStop() {
    }

    private final void onPause() {
    }

    private final void onResume() {
    }

    private final void onDestroy() {
    }

    private final void onFinish() {
    }

    private final void logError(String message, Throwable throwable) {
    }

    @Override
    public final void onMessage(String message, Throwable throwable) {
        int kind = this.kind;
    }

    private final void logWarning(String message, Throwable throwable) {
    }

    private final void logInfo(String message, Throwable throwable) {
    }


    @Override
    public final void onCompleted() {
        int kind = this.kind;
    }
}
