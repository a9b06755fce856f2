/*
 * Holds a protobuf-lite style message with one optional int field, tracked by a presence bit, and
 * one repeated list of longs. The static default instance is registered with GeneratedMessageLite
 * when the class loads. It backs newBuilder, the builder and default branches of dispatch, and the
 * parser, which dispatch creates lazily the first time it is asked for it.
 */
package unnamed;

import java.util.List;

public final class LongListMessage extends GeneratedMessageLite {
    private static final LongListMessage DEFAULT_INSTANCE = new LongListMessage();
    private static volatile MessageParser PARSER;
    /**
     * Bit 1 records whether value was set: setValue turns it on and hasValue reads it.
     */
    private int bitField0;
    private int value;
    /**
     * Starts as the shared empty list, which addAllValues never writes into directly.
     */
    private ProtoList values = LongArrayList.EMPTY_LIST;

    public static LongListMessageBuilder newBuilder() {
        return (LongListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void addAllValues(List list) {
        ProtoList protoList = this.values;
        // An immutable list is replaced by a copy with doubled capacity before adding.
        if (!((ProtoListFlag) protoList).mutable) {
            LongArrayList longArrayList = (LongArrayList) protoList;
            int i = longArrayList.size;
            // The new capacity is twice the current size, so a 4-element list is copied into one
            // with room for 8.
            this.values = longArrayList.copyWithCapacity(i + i);
        }
        ProtoListHelper.addAll(list, this.values);
    }

    @Override
    public final Object dispatch(int i) {
        MessageParser messageParser;
        // The argument is shifted down by one, so 1 yields the byte 1, 3 the message info, 4 a new
        // message, 5 a builder, 6 the default instance and 7 the parser; 2 and any value outside 1
        // to 7 reach default and throw a NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                LongListMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new LongListMessage();
            case 4:
                return new LongListMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile read skips locking once the parser exists; the second read inside
                // the lock stops two threads from each creating a parser.
                messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (LongListMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new DefaultParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }

    public final boolean hasValue() {
        return (this.bitField0 & 1) != 0;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(LongListMessage.class, DEFAULT_INSTANCE);
    }

    public final int getValue() {
        return this.value;
    }

    public final List getValuesList() {
        return this.values;
    }

    public final int getValuesCount() {
        return ((LongArrayList) this.values).size();
    }

    public final long getValuesAt(int i) {
        return ((LongArrayList) this.values).getLong(i);
    }

    public final void setValue(int i) {
        this.bitField0 |= 1;
        this.value = i;
    }
}
