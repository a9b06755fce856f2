/*
 * Passes the given protobuf message to its superclass and adds nothing else.
 */
package unnamed;

public final class WrappedProtoMessage extends com.google.protobuf.t implements n93 {
    public WrappedProtoMessage(com.google.protobuf.w message) {
        super(message);
    }
}
