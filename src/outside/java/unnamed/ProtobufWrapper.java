/*
 * Passes its message info to the protobuf superclass and also implements MessageContract.
 */
package unnamed;

public final class ProtobufWrapper extends com.google.protobuf.t implements MessageContract {
    public ProtobufWrapper(com.google.protobuf.w messageInfo) {
        super(messageInfo);
    }
}
