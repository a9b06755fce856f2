/*
 * Turns a uri or a fallback into a result for the callback, reporting NoChange when both inputs
 * equal the last pair handled. A non-null uri wins and is loaded at once as a drawable by name.
 * Otherwise a non-null fallback is fetched asynchronously through a FetchCallback. With neither,
 * an empty LoadedImage is reported. currentUri and fallbackUrl are updated on every call,
 * including the NoChange case.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class LocaleUpdater {
  public String currentUri;
  public String fallbackUrl;
  public String lastUri;
  public String lastFallback;

  public final void update(Context res, String uri, String fallback, Function1 flowCollector2) {
    this.currentUri = uri;
    this.fallbackUrl = fallback;
    if (ObjectEquality.areEqual(uri, this.lastUri) && ObjectEquality.areEqual(fallback, this.lastFallback)) {
      flowCollector2.invoke(NoChange.INSTANCE);
    } else {
      this.lastUri = uri;
      this.lastFallback = fallback;
      Object result;
      if (uri != null) {
        result = new LoadedImage(AppUtils.loadDrawableByName(res, uri));
        flowCollector2.invoke(result);
        return;
      }
      if (fallback != null) {
        FetchCallback callback = new FetchCallback(fallback, this, flowCollector2, 1);
        LayoutImpl.fetch(res, fallback, callback);
        return;
      }
      result = new LoadedImage( null);
      flowCollector2.invoke(result);
      return;
    }
  }

}
