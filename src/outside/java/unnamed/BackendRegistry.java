/*
 * Creates transport backends on demand by name and keeps each one for reuse. getBackend locks on
 * the registry, so concurrent first requests for the same name create only one backend. A new
 * backend receives a context built from the config's context, its wall and monotonic clocks, and
 * the name.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
  public final HashMap backends;

  public final DelegatingHolder backendFactories;

  public final ChildHelper config;

  public BackendRegistry(Context context, ChildHelper config) {
    var registry =
      new DelegatingHolder(context);
    this.backends = new HashMap<>();
    this.backendFactories = registry;
    this.config = config;
  }

  public final TransportBackend getBackend(String name) {
    synchronized (this) {
      // On the first request for a name, a factory is looked up. When there is no factory, null is
      // returned and nothing is cached, so a later call for that name tries the lookup again.
      if (!this.backends.containsKey(name)) {
        CctBackendFactory factory = this.backendFactories.getBackendFactory(name);
        if (factory == null) {
          return null;
        } else {
          Context context = (Context) this.config.context;
          Clock wallClock = (Clock) this.config.wallClock;
          Clock monotonicClock = (Clock) this.config.monotonicClock;
          String backendName = name;
          TransportBackend backend = factory.create(new BackendContext(context, wallClock, monotonicClock, backendName));
          HashMap cache = this.backends;
          // Every later call for this name returns the cached backend instead of creating another
          // one.
          cache.put(name, backend);
          return backend;
        }
      } else {
        return (TransportBackend) this.backends.get(name);
      }
    }
  }
}
