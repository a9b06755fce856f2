/*
 * Holds the shared parser and serializer instances for AES-GCM-SIV keys and key formats, and
 * converts between the key's Variant and the OutputPrefixType enum in both directions. The two
 * parsers are built in field initializers, while the two serializers are assigned in the static
 * block, both with TYPE_URL. The conversion is not a round trip for LEGACY: it is read as CRUNCHY,
 * and CRUNCHY is written back as CRUNCHY.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class AesGcmSivProtoSerialization {

  // Constants for AES-GCM-SIV.
  private static final String TYPE_URL = "type.googleapis.com/google.crypto.tink.AesGcmSivKey";

  public static final KeyParser keyParser = new KeyParser(AesGcmSivKey.class, new KeyParserFactory(21));
  public static final KeySerializer keySerializer;
  public static final KeyFormatParser keyFormatParser = new KeyFormatParser(AesGcmSivKeyFormat.class, new KeyFormatParserFactory(21));
  public static final KeyFormatSerializer keyFormatSerializer;
  
  /**
   * Only TINK, CRUNCHY and NO_PREFIX have a prefix type; any other variant aborts with
   * GeneralSecurityException instead of falling back to a default.
   */
  public static OutputPrefixType toOutputPrefixType(Variant protoFormat) throws GeneralSecurityException {
    if (protoFormat.equals(Variant.TINK)) {
      return OutputPrefixType.TINK;
    } else if (protoFormat == Variant.CRUNCHY) {
      return OutputPrefixType.CRUNCHY;
    } else if (protoFormat == Variant.NO_PREFIX) {
      return OutputPrefixType.RAW;
    } else {
      throw new GeneralSecurityException("Unable to serialize variant: " + protoFormat);
    }
  }

  // Legacy prefixes are read as crunchy.
  public static Variant toVariant(OutputPrefixType proto) throws GeneralSecurityException {
    if (proto == OutputPrefixType.TINK) {
      return Variant.TINK;
    } else if (proto == OutputPrefixType.CRUNCHY) {
      return Variant.CRUNCHY;
    } else if (proto == OutputPrefixType.LEGACY) {
      return Variant.CRUNCHY;
    } else if (proto == OutputPrefixType.RAW) {
      return Variant.NO_PREFIX;
    } else {
      throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + proto);
    }
  }

  static {
      // Both serializers are given the same TYPE_URL, so serialized keys and key formats carry one
      // identical type identifier.
      keySerializer = new KeySerializer(TYPE_URL, new KeySerializerFactory(21));
      keyFormatSerializer = new KeyFormatSerializer(TYPE_URL, new KeyFormatSerializerFactory(21));
  }

}
