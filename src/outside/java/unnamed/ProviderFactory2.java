/*
 * Builds one of two objects on each get, chosen by the id given at construction: 0 makes a
 * ContextService, and any other id makes a KeyRepository.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ProviderFactory2 implements ValueFactory {
    public final int id;
    public final Provider first;
    public final Provider second;

    public ProviderFactory2(Provider provider, Provider provider2, int i) {
        this.id = i;
        this.first = provider;
        this.second = provider2;
    }

    @Override
    public final Object get() {
        int i = this.id;
        Provider provider = this.first;
        switch (i) {
            case 0:
                // Both providers must be InstanceProvider here; the first supplies its stored
                // Context and the second is evaluated for the dependency.
                return new ContextService((Context) ((InstanceProvider) this.first).instance, (ServiceDependency) ((InstanceProvider) this.second).get());
            default:
                KeyFormatParserFactory parserFactory = new KeyFormatParserFactory(4);
                KeySerializerFactory serializerFactory = new KeySerializerFactory(3);
                KeyStorageBackend storage = (KeyStorageBackend) provider.get();
                KeyDefaults defaults = KeyDefaults.DEFAULT;
                // The second provider is passed as the Provider itself, not its value, while the
                // first is evaluated for the storage backend.
                return new KeyRepository(parserFactory, serializerFactory, defaults, storage, this.second);
        }
    }
}
