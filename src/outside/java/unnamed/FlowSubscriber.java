/*
 * Callbacks for a subscriber: delivery of the subscription, then error and completion signals.
 */
package unnamed;

/// Flow subscriber
public interface FlowSubscriber
{
	void onSubscribe(Subscription subscription);
	void onError(Throwable throwable);
	void onComplete();
}
