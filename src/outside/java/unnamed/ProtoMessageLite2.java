/*
 * Message class with three enum-valued fields stored as raw ints, whose single default instance is
 * registered when the class loads. dispatchMethod answers numbered requests with schema info, a
 * new instance, a builder, the default instance or a shared parser.
 */
package unnamed;

public final class ProtoMessageLite2 extends LiteMessage {
  private static volatile MessageParser PARSER;
  private static final ProtoMessageLite2 DEFAULT_INSTANCE = new ProtoMessageLite2();
  private int bitField0;
  private int typeValue = 0;
  private int modeValue = 0;
  private int styleValue = 0;

  static {
    LiteMessage.registerDefault(
        ProtoMessageLite2.class, DEFAULT_INSTANCE);
  }

  public final int getType() {
    int result = Measurer.forNumber(this.typeValue);
    // A result of 0 is reported as 1.
    return result == 0 ? 1 : result;
  }

  public final int getMode() {
    int result;
    // Raw values 0, 1 and 2 map to 1, 2 and 3. Any other raw value maps to 0, which the return
    // then turns into 1; for example, modeValue 7 reads as 1.
    switch (modeValue) {
      case 0: result = 1; break;
      case 1: result = 2; break;
      case 2: result = 3; break;
      default: result = 0;
    }
    return result == 0 ? 1 : result;
  }

  public final int getStyle() {
    int result;
    switch (styleValue) {
      case 0: result = 1; break;
      case 1: result = 2; break;
      case 2: result = 3; break;
      default: result = 0;
    }
    return result == 0 ? 1 : result;
  }

  @Override
  public final Object dispatchMethod(int method) {
    switch (method) {
      case 1:
        return (byte) 1;
      case 3:
        Object[] objects = new Object[] {
            "",
            "",
            EnumVerifiers.PRIMARY,
            "",
            EnumVerifiers.SECONDARY,
            "",
            EnumVerifiers.TERTIARY
        };
        return new MessageSchemaInfo(
            DEFAULT_INSTANCE,
            "",
            objects);
      case 4:
        return new ProtoMessageLite2();
      case 5:
        return new ProtoMessageBuilder(DEFAULT_INSTANCE);
      case 6:
        return DEFAULT_INSTANCE;
      case 7:
        // Double-checked locking: the volatile field lets threads skip the lock once the parser is
        // set. The second read inside the lock keeps two threads from each creating a parser.
        MessageParser parser = ProtoMessageLite2.PARSER;
        if (parser == null) {
          synchronized (ProtoMessageLite2.class) {
            parser = ProtoMessageLite2.PARSER;
            if (parser == null) {
              parser = new DefaultMessageParser(ProtoMessageLite2.DEFAULT_INSTANCE);
              ProtoMessageLite2.PARSER = parser;
            }
          }
        }
        return parser;
      default:
        // Any unlisted method code throws a NullPointerException.
        throw null;
    }
  }
}
