/*
 * Lite protocol-buffer message with no declared fields. dynamicMethod answers numbered runtime
 * requests for its initialization flag, schema, new instance, builder, default instance and shared
 * parser.
 */
package unnamed;

public final class GeneratedProtoMessage extends LiteMessage {
    private static volatile MessageParser parser;
    private static final GeneratedProtoMessage defaultInstance = new GeneratedProtoMessage();
    private ProtoList unknownFields = EmptyProtoList.INSTANCE;

    static {
        LiteMessage.registerDefaultInstance(GeneratedProtoMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Requests are numbered from 1, so i - 1 selects the case. A request of 2, or any unlisted
        // value, reaches default and throws NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageSchemaInfo(defaultInstance, "", new Object[]{""});
            case 3:
                return new GeneratedProtoMessage();
            case 4:
                return new GeneratedProtoMessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                // Double-checked lazy creation: the volatile read skips locking once the parser is
                // set, and the second read under the class lock stops two threads from each
                // creating a parser.
                MessageParser result = parser;
                if (result == null) {
                    synchronized (GeneratedProtoMessage.class) {
                        result = parser;
                        if (result == null) {
                            result = new DefaultParser(defaultInstance);
                            parser = result;
                        }
                    }
                }
                return result;
            default:
                throw null;
        }
    }
}
