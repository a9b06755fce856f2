/*
 * Supplies a new ServiceInstance on each get. It reads one held context directly and obtains three
 * more dependencies from lazy providers, casting each value to the type the constructor expects.
 */
package unnamed;

public final class ProviderFactory implements ValueSupplier {

    public final InstanceHolder contextProvider;
    public final LazyProvider clockProvider;
    public final LazyProvider emitterProvider;
    public final LazyProvider settingsProvider;

    public ProviderFactory(InstanceHolder contextProvider, LazyProvider clockProvider,
                    LazyProvider emitterProvider, LazyProvider settingsProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.emitterProvider = emitterProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        // The context comes straight from the holder's instance field, while the other three are
        // fetched through get on every call; a provider that returns the wrong type fails here
        // with ClassCastException.
        ContextComponent context = (ContextComponent) contextProvider.instance;
        ProbabilityPair pair = (ProbabilityPair) clockProvider.get();
        ExecutionContext coroutineContext = (ExecutionContext) emitterProvider.get();
        SettingsStore settings = (SettingsStore) settingsProvider.get();
        return new ServiceInstance(context, pair, coroutineContext, settings);
    }
}
