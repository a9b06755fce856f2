/*
 * Marker interface adding nothing beyond the MessageContract it extends.
 */
package unnamed;

public interface MessageOrBuilderType extends MessageContract {}
