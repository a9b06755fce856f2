/*
 * A generated-style message with a timestamp, a name and presence bits. Its operations are served
 * by dynamicMethod from an integer selector, using one default instance built at class load.
 */
package unnamed;

public final class ProtoData extends MessageBase {
    private static final ProtoData defaultInstance;
    private static volatile MessageParser parser;

    private long timestamp;
    private String name = "";
    private int bitField0;

    @Override
    public final Object dynamicMethod(int method) {
        // The selector is shifted down by one. Method 1 returns byte 1, 3 returns schema info, 4 a
        // fresh instance, 5 a builder, 6 the default instance and 7 the parser. 2 and unknown
        // values hit throw null, which raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", ""};
                return new MessageSchemaInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoData();
            case 4:
                return new MessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            case 6:
                // Double-checked locking: the volatile read is rechecked under the class lock, so
                // only one parser is ever stored.
                MessageParser current = parser;
                if (current == null) {
                    synchronized (ProtoData.class) {
                        current = parser;
                        if (current == null) {
                            current = new DefaultMessageParser(defaultInstance);
                            parser = current;
                        }
                    }

                    return current;
                } else {
                    return current;
                }
            default:
                throw null;
        }
    }

    static {
        // Runs at class load, so defaultInstance is set and registered before dynamicMethod can
        // use it.
        ProtoData instance = new ProtoData();
        defaultInstance = instance;
        registerDefaultInstance(ProtoData.class, instance);
    }
}
