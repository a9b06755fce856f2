/*
 * Marker interface that adds nothing beyond MessageAccessor.
 */
package unnamed;

public interface ProtoMessageInterface extends MessageAccessor {
}
