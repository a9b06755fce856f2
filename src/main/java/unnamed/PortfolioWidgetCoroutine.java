/*
 * Runs one widget operation as a Kotlin suspend lambda and settles a React Native promise with its
 * outcome, with the kind field choosing the branch. A coroutine runner calls invoke, which goes
 * through create to build a fresh copy bound to the new continuation and then runs invokeSuspend
 * on that copy. Each branch completes in one pass without suspending and returns Unit. The
 * module's reactContext is the only context handed to the session store and the widget updaters.
 */
package unnamed;

import com.belvovik.widgets.PortfolioWidgetBridgeModule;
import com.facebook.react.bridge.Promise;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PortfolioWidgetCoroutine extends SuspendLambda
        implements Function2<Object, Object, Object> {
    // 0: clear auth and reload all widgets, 1: check auth, 2: reload portfolio widgets, other: reload watchlist widgets
    public final int kind;
    public final PortfolioWidgetBridgeModule module;
    public final Promise promise;

    /**
     * Shortcut constructor for the authentication check: kind is always 1, and its argument order
     * puts the promise first, unlike the four-argument constructor.
     */
    public PortfolioWidgetCoroutine(Promise promise, PortfolioWidgetBridgeModule module, Continuation completion) {
        super(2, completion);
        kind = 1;
        this.promise = promise;
        this.module = module;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Copies this lambda for a new completion, keeping module and promise; kind 1 goes through
        // the three-argument constructor, which also gives 1, and the default case passes 3, so an
        // unrecognised kind such as 7 becomes 3 in the copy and still takes the watchlist branch.
        switch (kind) {
            case 0:
                return new PortfolioWidgetCoroutine(module, promise, completion, 0);
            case 1:
                return new PortfolioWidgetCoroutine(promise, module, completion);
            case 2:
                return new PortfolioWidgetCoroutine(module, promise, completion, 2);
            default:
                return new PortfolioWidgetCoroutine(module, promise, completion, 3);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body runs on the copy made by create, resumed with Unit, so this instance's own
        // continuation is not the one used here.
        return ((PortfolioWidgetCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the resumed value carries a failure, before any branch touches the
        // promise.
        ResultKt.throwOnFailure(result);
        switch (kind) {
            case 0:
                // Cancellation is caught apart from other exceptions, so a cancelled run neither
                // resolves nor rejects the promise, while any other exception rejects it with a
                // code and message.
                try {
                    // Clearing comes first so both refreshes run after the session is gone; if
                    // clearing throws, neither refresh runs and the promise is rejected.
                    SessionStore.clear(module.reactContext);
                    PortfolioWidgetUpdater.updateAll(module.reactContext);
                    WatchlistWidgetUpdater.updateAll(module.reactContext);
                    promise.resolve(null);
                } catch (CancellationException e) {
                } catch (Exception e) {
                    promise.reject("AUTH_CLEAR_FAILED", "Could not clear portfolio widget authentication", e);
                }
                return Unit.INSTANCE;
            case 1:
                try {
                    // Resolves with a Boolean, true when a session is stored and false when
                    // getSession returns null, while the other branches resolve with null.
                    promise.resolve(SessionStore.getSession(module.reactContext) != null);
                } catch (CancellationException e) {
                } catch (Exception e) {
                    promise.reject("AUTH_CHECK_FAILED", "Could not check portfolio widget authentication", e);
                }
                return Unit.INSTANCE;
            case 2:
                try {
                    PortfolioWidgetUpdater.updateAll(module.reactContext);
                    promise.resolve(null);
                } catch (CancellationException e) {
                } catch (Exception e) {
                    promise.reject("WIDGET_RELOAD_FAILED", "Could not reload portfolio widgets", e);
                }
                return Unit.INSTANCE;
            default:
                try {
                    WatchlistWidgetUpdater.updateAll(module.reactContext);
                    promise.resolve(null);
                } catch (CancellationException e) {
                } catch (Exception e) {
                    promise.reject("WIDGET_RELOAD_FAILED", "Could not reload watchlist widgets", e);
                }
                return Unit.INSTANCE;
        }
    }

    public PortfolioWidgetCoroutine(PortfolioWidgetBridgeModule module, Promise promise, Continuation completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.module = module;
        this.promise = promise;
    }

}
