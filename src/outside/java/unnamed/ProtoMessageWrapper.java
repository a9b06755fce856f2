/*
 * Protobuf subclass that passes the given message to its superclass constructor and adds nothing.
 */
package unnamed;

public final class ProtoMessageWrapper extends com.google.protobuf.t implements ProtoMessageInterface {
    public ProtoMessageWrapper(com.google.protobuf.w message) {
        super(message);
    }
}
