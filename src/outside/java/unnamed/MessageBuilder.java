/*
 * Subclasses a protobuf library base class, passes the owner through unchanged, and adds
 * Lifecycle2 as an interface.
 */
package unnamed;

public final class MessageBuilder extends com.google.protobuf.t implements Lifecycle2
{
	public MessageBuilder(com.google.protobuf.w owner)
	{
		super(owner);
	}
}
