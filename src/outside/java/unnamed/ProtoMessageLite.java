/*
 * Protobuf-lite style message with a single optional payload whose presence is bit 0 of bitField0.
 * A shared default instance is registered with BaseLiteMessage at class load. That instance backs
 * newBuilder, parseFrom and the base class's dynamicMethod requests, and setPayload sets the field
 * and its bit together.
 */
package unnamed;

public final class ProtoMessageLite extends BaseLiteMessage {
    private static volatile MessageParser parser;
    private static final ProtoMessageLite DEFAULT_INSTANCE = new ProtoMessageLite();
    private int bitField0;
    private PayloadMessage payload;

    static {
        // DEFAULT_INSTANCE is declared above this block, so its initializer has already run and
        // registration never sees null.
        BaseLiteMessage.registerDefaultInstance(ProtoMessageLite.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessageLiteBuilder newBuilder() {
        return (ProtoMessageLiteBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoMessageLite parseFrom(ByteSequence data, ExtensionLookup registry) throws InvalidMessageException {
        return (ProtoMessageLite) BaseLiteMessage.parseMessage(DEFAULT_INSTANCE, data, registry);
    }

    public static void setPayload(ProtoMessageLite instance, PayloadMessage value) {
        instance.payload = value;
        instance.bitField0 |= 1;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // i is one-based because it indexes MethodSwitchMap.VALUES at i - 1. The mapped case
        // returns a new message, a builder, message info, the default instance, the shared parser
        // or the byte 1.
        switch (MethodSwitchMap.VALUES[i - 1]) {
            case 1:
                return new ProtoMessageLite();
            case 2:
                return new ProtoMessageLiteBuilder(DEFAULT_INSTANCE);
            case 3:
                Object[] objects = {"", ""};
                ProtoMessageLite instance = DEFAULT_INSTANCE;
                return new RawMessageInfo(instance, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking on the volatile field means one DefaultMessageParser is
                // created and published to all threads.
                MessageParser result = parser;
                if (result == null) {
                    synchronized (ProtoMessageLite.class) {
                        result = parser;
                        if (result == null) {
                            result = new DefaultMessageParser();
                            parser = result;
                        }
                    }
                }
                return result;
            case 6:
                return (byte) 1;
            default:
                throw null;
        }
    }

    public final PayloadMessage getPayload() {
        PayloadMessage value = this.payload;
        // An unset payload reads as PayloadMessage's default instance rather than as the null
        // field.
        return value == null ? PayloadMessage.getDefaultInstance() : value;
    }
}
