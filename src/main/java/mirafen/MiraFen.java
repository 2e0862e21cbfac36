/*
 * Keeps the activity's screen in landscape or reverse landscape, chosen from the device
 * orientation sensor. On create it works out whether the display's natural orientation is portrait
 * or landscape, requests an orientation from the current rotation, and starts an OEListener whose
 * angles go through CalkOrientation. CalkOrientationOfline maps each angle to a Surface rotation
 * code held in the static rotation field, and ChangeOrientation turns that code into a requested
 * orientation only when the code changes. onPause saves the requested orientation, and onResume
 * and onConfigurationChanged reapply it before requesting again from rotation.
 */
package mirafen;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import talsaRix.Mute;

public class MiraFen extends Mute 
{
	/**
	 * Last Surface rotation code, written by setDefaultOrientation and CalkOrientationOfline and
	 * read by ChangeOrientation; static, so the listener's fallback call without an activity
	 * updates it too.
	 */
	static int rotation = 0;
	static boolean enable = true;
	/**
	 * Last sensor angle, kept only for the onResume log.
	 */
	private static int degree = 0;
	static private String TAG = "DP:MiraFen";
	/**
	 * Requested orientation saved by onPause; it starts at 0, the value of
	 * SCREEN_ORIENTATION_LANDSCAPE.
	 */
	private static int orientation;
	// 0 = natural portrait, 1 = natural landscape
    private static int mNaturalOrientation = 0;
	OEListener mOrientationListener;

	/**
	 * Returns true only when the angle moves rotation to a different code, so callers request an
	 * orientation on transitions alone. Example on a portrait-natural device: 90 sets ROTATION_270
	 * and returns true, 100 then returns false, and 200 falls in no range and leaves ROTATION_270.
	 * The listener's ORIENTATION_UNKNOWN value of -1 matches no range in either branch.
	 */
	public static boolean CalkOrientationOfline(int degree) 
	{
		MiraFen.degree = degree;
		boolean change = false;
		if (mNaturalOrientation == 0) 
		{ 
			// Portrait-natural devices use ROTATION_270 and ROTATION_90 only; 136 to 244 and 316 to 44
			// keep the last code.
			if( degree >= 45 && degree <= 135 ) 
			{
				if( rotation != Surface.ROTATION_270 )
				{
					rotation = Surface.ROTATION_270;
					change = true;
				}
			}
			else if( degree >= 245 && degree <= 315 ) 
			{
				if( rotation != Surface.ROTATION_90 )
				{
					rotation = Surface.ROTATION_90;
					change = true;
				}
			}
		} 
		else //landscape
		{ 
			// Landscape-natural devices use ROTATION_0 and ROTATION_180.
			if( ( degree >= 315 && degree <= 360 ) || ( degree >= 0 && degree <= 45 ) )
			{
				if( rotation != Surface.ROTATION_0 )
				{
					rotation = Surface.ROTATION_0;
					change = true;
				}
			}	
			else if( degree >= 135 && degree <= 215 ) 
			{
				if( rotation != Surface.ROTATION_180 )
				{
					rotation = Surface.ROTATION_180;
					change = true;
				}
			}
		}
		if(change) Log.d(TAG, "Rotation: CalkOrientationOfline rotation is " + rotation);
		return change;
	}
	 
    /**
     * Derives mNaturalOrientation by undoing the current rotation, swapping width and height at
     * ROTATION_90 or ROTATION_270. Example: a display reporting 1080 wide by 1920 high at
     * ROTATION_90 gives width 1920 and height 1080, so natural landscape. It also seeds rotation
     * from the display for the first ChangeOrientation.
     */
    private void setDefaultOrientation() 
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        Display display = getWindow().getWindowManager().getDefaultDisplay();

        rotation = display.getRotation();
        int width = 0, height = 0;

        switch (rotation) 
        {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                Log.i(TAG, "Rotation: setDefaultOrientation Rotation is: 0 or 180");
                width = display.getWidth();
                height = display.getHeight();
                break;

            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                Log.i(TAG, "Rotation: setDefaultOrientation Rotation is: 90 or 270");
                width = display.getHeight();
                height = display.getWidth();
                break;
        }

        if (width > height) 
        {
            Log.i(TAG, "Rotation: setDefaultOrientation Natural Orientation is landscape");
            mNaturalOrientation = 1;
        } 
        else
        {
            Log.i(TAG, "Rotation: setDefaultOrientation Natural Orientation is portrait");
            mNaturalOrientation = 0;
        }
    }
    

	/**
	 * Called by OEListener for every angle; only a changed rotation code leads to a new request.
	 */
	public void CalkOrientation( int degree ) 
	{
		if( CalkOrientationOfline(degree) ) ChangeOrientation();
	}
	
	/**
	 * Example: a portrait-natural device held at 90 degrees gives ROTATION_270 and so reverse
	 * landscape, and at 270 degrees gives ROTATION_90 and so landscape.
	 */
	public void ChangeOrientation() 
	{
        // ROTATION_0 and ROTATION_90 map to landscape, and ROTATION_180 and ROTATION_270 to reverse
        // landscape; other values request nothing.
        switch (rotation) 
        {
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
            	Log.d(TAG, "Rotation ChangeOrientation: SCREEN_ORIENTATION_LANDSCAPE");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
            	Log.d(TAG, "Rotation ChangeOrientation: SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
        }
    }
	
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "Rotation: onConfigurationChanged getorientation = " + getRequestedOrientation() );
		Log.d(TAG, "Rotation: onConfigurationChanged newConfig.orientation = " + newConfig.orientation);
		// Only an UNSPECIFIED request triggers restoring the orientation saved in onPause,
		// followed by a fresh request from rotation.
		if( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED )
		{
			setRequestedOrientation( orientation );
			ChangeOrientation();
		}
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Rotation: onCreate()");
        // Must run before ChangeOrientation, which reads the rotation it seeds; super.onCreate has
        // already registered this activity with ManagerMute through Mute.
        setDefaultOrientation();
        ChangeOrientation();
	
		mOrientationListener = new OEListener(this, SensorManager.SENSOR_DELAY_NORMAL);
		// Without this the listener would only update the static rotation and never request an
		// orientation.
		mOrientationListener.SetActivity( this );
		// When no sensor can report orientation, the listener stays disabled and the request made
		// above stays in place.
		if (mOrientationListener.canDetectOrientation())
		{
			Log.v(TAG, "Rotation: Can detect orientation");
			mOrientationListener.enable();
		}
		else 
		{
			Log.v(TAG, "Rotation: Cannot detect orientation");
			mOrientationListener.disable();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
        super.onDestroy();
        // Stops sensor callbacks so the listener no longer calls into this activity.
        mOrientationListener.disable();
    }
	
	
	/** Called when the activity is going to sleep. */    
    @Override    
    protected void onPause()
    {        
        super.onPause();
        Log.d(TAG, "Rotation: OnPause");
        // Saved in the static field so onResume and onConfigurationChanged can reapply it.
        orientation = getRequestedOrientation();
        Log.d(TAG, "Rotation: OnPause orientation = " + orientation);
    }    
        
    /** Called when the activity is awake. */    
    @Override    
    protected void onResume()
    {        
        super.onResume();
        Log.d(TAG, "Rotation: onResume degree:" + degree );
        Log.d(TAG, "Rotation: OnPause orientation = " + orientation);
        Log.d(TAG, "Rotation: OnPause getorientation = " + getRequestedOrientation() );
        // ChangeOrientation runs right after, so for any of the four rotation codes its request is
        // the one left in place.
        setRequestedOrientation( orientation );
        ChangeOrientation();
    } 
    
    public int EmptyFunction()
    {
    	return 0;
    }
    
}
