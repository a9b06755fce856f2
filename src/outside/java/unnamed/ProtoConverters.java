/*
 * Holds shared static converter objects: a pool, and a registry from SourceType to TargetType.
 */
package unnamed;

public abstract class ProtoConverters {

    public static final ConverterPool CONVERTER_POOL = new ConverterPool(7);

    public static final ImmutableConverterRegistry
      CONVERTER_REGISTRY =
      new ImmutableConverterRegistry(
        SourceType.class,
        TargetType.class,
        new ConverterFactory(19));
}
