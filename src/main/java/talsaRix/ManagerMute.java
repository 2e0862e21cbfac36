/*
 * Holds the last registered Mute statically and routes mute and restore requests to it; before
 * registration both do nothing.
 */
package talsaRix;

public class ManagerMute
{
	private static Mute _mute = null;
	private static boolean muteElementSet = false;
	
	public static void SetMuteElement(Mute mute)
	{
		muteElementSet = true;
		_mute = mute;
	}
	
	public static void SetMuted() 
	{
		if( muteElementSet ) _mute.MuteIt();
	}

	public static void SetAnMuted() 
	{
		if( muteElementSet ) _mute.MakeItSound();
	}
}
