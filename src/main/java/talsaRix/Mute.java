package talsaRix;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;



public class Mute extends LoaderActivity
{
	private static final String TAG = "Mute.Mute:";
	/**
	 * Volume restored by MakeItSound; it holds 90 until MuteIt first saves a real level.
	 */
	static int soundValue = 90;
	static boolean isMute = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate called.");    
        // Registers this activity so call events can mute and restore its sound.
        ManagerMute.SetMuteElement( this );
    }
	
	

    /**
     * Restore the saved music stream volume
     */
    public void MakeItSound() 
    {
    	Log.d(TAG, "MakeItSound called.");
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Log.d(TAG, "MakeItSound called. Return Sound value to: " + soundValue );
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, soundValue, 0);
        isMute = false;
    }
    
    /**
     * Save the music stream volume and mute it
     */
    public void MuteIt() 
    {
    	Log.d(TAG, "MuteIt called.");
    	AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	// While already muted the saved level is kept, so a second MuteIt doesn't overwrite it with 0.
    	if( !isMute ) soundValue = audio.getStreamVolume( AudioManager.STREAM_MUSIC );
    	isMute = true;
    	Log.d(TAG, "MakeItSound called. Set Sound value to: " + soundValue );
        // Flag 0 changes the volume without showing any system UI or sound.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }
    
    public int TriamTriam()
    {
    	return 0;
    }
}
