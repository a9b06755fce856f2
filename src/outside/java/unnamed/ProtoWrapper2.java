/*
 * Message class that only forwards its configuration to its base constructor.
 */
package unnamed;

public final class ProtoWrapper2 extends com.google.protobuf.t
    implements MessageOrBuilder {
  public ProtoWrapper2(com.google.protobuf.w config) {
    super(config);
  }
}
