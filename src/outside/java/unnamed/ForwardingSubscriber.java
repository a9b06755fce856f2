/*
 * Connects a StreamObserver source to a StreamSubscriber. Completion, items and errors pass
 * straight through to downstream, and downstream receives this object as its subscription.
 * Cancelling disposes the upstream StreamHandle saved in onSubscribe.
 */
package unnamed;

public final class ForwardingSubscriber implements StreamObserver, FlowSubscription {
    public StreamHandle upstream;
    public final StreamSubscriber downstream;

    @Override
    public final void onComplete() {
        downstream.onComplete();
    }

    @Override
    public final void onSubscribe(StreamHandle disposable) {
        this.upstream = disposable;
        downstream.onSubscribe(this);
    }

    @Override
    public final void onNext(Object obj) {
        downstream.onNext(obj);
    }

    @Override
    public final void onError(Throwable th) {
        downstream.onError(th);
    }

    @Override
    public final void request(long j) {
    }

    @Override
    public final void cancel() {
        // onSubscribe must have run first, because upstream is only set there.
        this.upstream.dispose();
    }

    public ForwardingSubscriber(StreamSubscriber downstream) {
        this.downstream = downstream;
    }
}
