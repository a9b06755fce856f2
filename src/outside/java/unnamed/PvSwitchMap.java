/*
 * Fills a table once, when the class loads, with a case number from 1 to 5 for each MappedKind
 * slot. For example, slot 1 gets case 1 and slot 5 gets case 2.
 */
package unnamed;

// Maps enum ordinals to the case labels of a switch.
public abstract class PvSwitchMap
{
	/**
	 * Sized to the number of MappedKind constants; a slot that is never set stays 0, which matches
	 * no case.
	 */
	public static final int[] $SwitchMap$unnamed$MappedKind = new int[MappedKind.values().length];

	static
	{
		try
		{
			$SwitchMap$unnamed$MappedKind[1] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$MappedKind[5] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$MappedKind[3] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$MappedKind[2] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$MappedKind[4] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
