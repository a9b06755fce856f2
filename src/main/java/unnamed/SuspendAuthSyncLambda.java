/*
 * Coroutine body that checks a pair of session tokens, stores them, refreshes both kinds of widget
 * and settles the React Native promise with the outcome. invoke builds a fresh instance through
 * create and runs invokeSuspend on it, which does all its work without suspending.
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
import kotlin.text.StringsKt;

/**
 * The widget authentication sync (variant 0) of a class that served two coroutine bodies; the other
 * (variant 1, React Native's bundle source change) stays in src/outside/java.
 */
public final class SuspendAuthSyncLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   // Promise (variant 0)
   public final Object promise;
   // PortfolioWidgetBridgeModule (variant 0)
   public final Object module;
   // 0: widget authentication sync
   public final int variant;
   public final String accessToken;
   public final String refreshToken;

   public SuspendAuthSyncLambda(String accessToken, String refreshToken, Promise promise, PortfolioWidgetBridgeModule module, Continuation continuation) {
      // Arity 2 matches Function2, which takes a scope and a continuation.
      super(2, continuation);
      this.variant = 0;
      this.accessToken = accessToken;
      this.refreshToken = refreshToken;
      this.promise = promise;
      this.module = module;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // The casts rely on the constructor that set this variant, since promise and module are
      // untyped.
      return new SuspendAuthSyncLambda(this.accessToken, this.refreshToken, (Promise)this.promise, (PortfolioWidgetBridgeModule)this.module, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      Unit unit = Unit.INSTANCE;
      ((SuspendAuthSyncLambda)this.create(scope, (Continuation)continuation)).invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure, before any sync work runs.
      ResultKt.throwOnFailure(result);

      // Cancellation is caught and ignored without settling the promise. Any other exception
      // rejects the promise with AUTH_SYNC_FAILED and the cause.
      try {
         // Both tokens must contain non-whitespace text; otherwise nothing is saved and the
         // promise is rejected with INVALID_AUTH.
         if (!StringsKt.isBlank(this.accessToken) && !StringsKt.isBlank(this.refreshToken)) {
            PortfolioWidgetBridgeModule module = (PortfolioWidgetBridgeModule)this.module;
            // Tokens are saved before either widget updater runs, so both updates happen after the
            // new session is stored.
            SessionStore.save(module.reactContext, this.accessToken, this.refreshToken);
            PortfolioWidgetUpdater.updateAll(module.reactContext);
            WatchlistWidgetUpdater.updateAll(module.reactContext);
            ((Promise)this.promise).resolve(null);
         } else {
            ((Promise)this.promise).reject("INVALID_AUTH", "Both access and refresh tokens are required");
         }
      } catch (CancellationException e) {
      } catch (Exception e) {
         ((Promise)this.promise).reject("AUTH_SYNC_FAILED", "Could not sync portfolio widget authentication", e);
      }

      return Unit.INSTANCE;
   }
}
