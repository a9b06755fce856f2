/*
 * A lite protobuf message with a name, two flags and a count. Presence of each field is kept as
 * bits in bitField0. The protobuf runtime reaches the default instance, new instances, a builder
 * factory and the shared parser through dynamicMethod. The static block registers the default
 * instance when the class loads.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageLite
{
	/**
	 * Presence bits: 1 name, 2 enabled, 4 visible, 8 count.
	 */
	private int bitField0;
	private int count;
	private boolean enabled;
	/**
	 * Starts empty rather than null; setName keeps it non-null.
	 */
	private String name = "";
	private boolean visible;
	private static final ProtoMessage2 DEFAULT_INSTANCE;
	private static volatile MessageParser parser;

	static
	{
		DEFAULT_INSTANCE = new ProtoMessage2();
		GeneratedMessageLite.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
	}

	public ProtoMessage2()
	{
	}

	@Override
	public final Object dynamicMethod(int i)
	{
		// Answers the protobuf runtime's requests, selected by method ordinal.
		switch (i - 1)
		{
			case 0:
				// Returns 1 to this runtime request.
				return (byte) 1;
			case 2:
				return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", "", "", ""});
			case 3:
				return new ProtoMessage2();
			case 4:
				return new MessageBuilderFactory(DEFAULT_INSTANCE);
			case 5:
				return DEFAULT_INSTANCE;
			case 6:
				MessageParser parser2 = ProtoMessage2.parser;
				// Double-checked locking: a first read without the lock, then a second read under
				// the class lock, so only one parser is created and the volatile field publishes
				// it.
				if (parser2 == null) synchronized (ProtoMessage2.class)
				{
					parser2 = ProtoMessage2.parser;
					if (parser2 == null)
					{
						parser2 = new DefaultParser(DEFAULT_INSTANCE);
						ProtoMessage2.parser = parser2;
					}
				}
				return parser2;
			default:
				throw null;
		}
	}

	public final void setName(String value)
	{
		// Throws NullPointerException on null before any state changes.
		value.getClass();
		// Sets the name's presence bit; it is never cleared here.
		this.bitField0 |= 1;
		this.name = value;
	}

	public final int getCount()
	{
		return this.count;
	}

	public final String getName()
	{
		return this.name;
	}

	public final boolean hasCount()
	{
		return (this.bitField0 & 8) != 0;
	}

	public final boolean hasEnabled()
	{
		return (this.bitField0 & 2) != 0;
	}

	public final boolean isEnabled()
	{
		return this.enabled;
	}

	public final boolean hasVisible()
	{
		return (this.bitField0 & 4) != 0;
	}

	public final boolean isVisible()
	{
		return this.visible;
	}
}
