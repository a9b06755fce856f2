/*
 * Immutable pair of a provider and a config, used as a value key. equals requires exactly this
 * class and null-safe equality of both fields. hashCode hashes the same two fields, so keys that
 * are equal also hash alike and behave in hash maps and sets. toString prints both fields with
 * their labels.
 */
package unnamed;

import java.util.Objects;

final public class ProviderConfigKey
{
    public final ConfigProvider provider;
    public final Object config;

    public ProviderConfigKey( ConfigProvider provider,Object config)
    {
        this.provider = provider;
        this.config = config;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        boolean result;
        if ((other != null) && (ProviderConfigKey.class == other.getClass())) {
            ProviderConfigKey that = (ProviderConfigKey) other;
            result = true;
            if (Objects.equals(provider, that.provider) && Objects.equals(config, that.config))
            {
                return result;
            }
        }
        result = false;
        return result;
    }

    @Override
    public final int hashCode()
    {
        return Objects.hash(new Object[] { this.provider, this.config });
    }

    @Override
    public final String toString()
    {
        ToStringBuilder stub = ToStrings.toStringHelper(this);
        stub.add(this.provider, "provider");
        stub.add(this.config, "config");
        return stub.toString();
    }
}
