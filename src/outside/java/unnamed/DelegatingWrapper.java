/*
 * Adds nothing to ForwardingWrapper; the constructor only passes the message up.
 */
package unnamed;

public final class DelegatingWrapper extends ForwardingWrapper {
   public DelegatingWrapper(ProtoMessage message) {
      super(message);
   }
}
