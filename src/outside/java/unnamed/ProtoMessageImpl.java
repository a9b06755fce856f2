/*
 * Subclass of com.google.protobuf.t that also implements MessageOrBuilder and only forwards its
 * constructor argument upward.
 */
package unnamed;

public final class ProtoMessageImpl extends com.google.protobuf.t implements MessageOrBuilder {
   public ProtoMessageImpl(com.google.protobuf.w builder) {
      super(builder);
   }
}
