/*
 * Coroutine body that switches the React Native dev host to a new bundle source and reloads it.
 * Only the variant-1 constructor exists here, and each switch has just a default branch, so every
 * call takes the bundle-source path. invoke builds a fresh instance through create and runs
 * invokeSuspend on it.
 */
package unnamed;

import android.os.AsyncTask;

import com.facebook.react.runtime.ReactHostImpl;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SuspendAuthSyncLambda extends SuspendLambdaBase implements Function2 {
   // Promise (variant 0) or ReactHostImpl (variant 1)
   public final Object target;
   // PortfolioWidgetBridgeModule (variant 0) or Function1 (variant 1)
   public final Object handler;
   // 0: widget authentication sync, 1: bundle source change
   public final int variant;
   public final String firstValue;
   public final String secondValue;

   public SuspendAuthSyncLambda(ReactHostImpl host, Function1 callback, String firstValue, String secondValue, Continuation2 continuation) {
      super(2, continuation);
      this.variant = 1;
      this.target = host;
      this.handler = callback;
      this.firstValue = firstValue;
      this.secondValue = secondValue;
   }

   @Override
   public final Continuation2 create(Object value, Continuation2 continuation) {
      switch(this.variant) {
      default:
         return new SuspendAuthSyncLambda((ReactHostImpl)this.target, (Function1)this.handler, this.firstValue, this.secondValue, continuation);
      }
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      Unit unit = Unit.INSTANCE;
      switch(this.variant) {
      default:
         ((SuspendAuthSyncLambda)this.create((CoroutineScope)scope, (Continuation2)continuation)).invokeSuspend(unit);
         return unit;
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch(this.variant) {
      default:
         ReactHostImplKt.throwOnFailure(result);
         ReactHostImpl host = (ReactHostImpl)this.target;
         // Starts a DevServerTask on AsyncTask's shared thread pool; it runs in the background and
         // is not awaited before the source changes.
         new DevServerTask(((DevSupportManagerImpl)host.getDevSupportManager()).serverClient, 1)
               .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
         BundleSourceHolder sourceHolder = ((DevSupportManagerImpl)host.getDevSupportManager()).bundleHolder.bundleSourceHolder;
         Function1 callback = (Function1)this.handler;
         // callback is assigned through the class, so a single value is shared by every
         // BundleSourceHolder and each change overwrites it. It is set before setSource runs.
         BundleSourceHolder.callback = callback;
         sourceHolder.setSource(this.firstValue);
         ((DevSupportManagerImpl)host.getDevSupportManager()).bundleSource = this.secondValue;
         // Reloading comes last, after both the source and bundleSource have been updated.
         host.reload("Changed bundle source");
         return Unit.INSTANCE;
      }
   }
}
