/*
 * Defines a metadata key whose values are serialized through a marshaller's ASCII form;
 * construction rejects names ending in "-bin", and parse and toBytes both delegate to the stored
 * marshaller.
 */
package unnamed;

/**
 * Metadata key for ASCII headers.
 */
public final class AsciiMetadataKey extends MetadataKey {
  public final Marshaller marshaller;

  public AsciiMetadataKey(String name, boolean pseudo, Marshaller marshaller) {
    super(marshaller, name, pseudo);
    if (name.endsWith("-bin")) {
      ErrorLogger.report(Messages.format(
          "ASCII header is named %s.  Only binary headers may end with %s", name,
          "-bin"));
      // Throwing null raises a NullPointerException, so construction fails right after the error
      // is reported.
      throw null;
    }
    this.marshaller = marshaller;
  }

  @Override
  public final Object parse(byte[] serialized) {
    return marshaller.parse(serialized);
  }

  @Override
  public final byte[] toBytes(Object value) {
    byte[] bytes = marshaller.toAsciiString(value);
    // A null result from the marshaller is rejected rather than returned.
    Preconditions2.checkNotNull(bytes, "null marshaller.toAsciiString()");
    return bytes;
  }
}
