/*
 * Concrete subclass that only passes a default instance up and marks itself ProtoMessageType.
 */
package unnamed;

public final class ProtoWrapper extends com.google.protobuf.t implements ProtoMessageType {
    public ProtoWrapper(com.google.protobuf.w defaultInstance) {
        super(defaultInstance);
    }
}
