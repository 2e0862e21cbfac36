package talsaRix;

/**
 * Static hook that lets call handling reach the live Mute activity.
 */
public class ManagerMute
{
	private static Mute _mute = null;
	private static boolean seted = false;
	
	public static void SetMuteElement(Mute mute)
	{
		seted = true;
		_mute = mute;
	}
	
	public static void SetMuted() 
	{
		// Before SetMuteElement has run, mute and unmute requests are silently dropped.
		if( seted ) _mute.MuteIt();
	}

	public static void SetAnMuted() 
	{
		if( seted ) _mute.MakeItSound();
	}
}
