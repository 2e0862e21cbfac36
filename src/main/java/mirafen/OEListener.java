/*
 * Receives sensor angles and passes each to the attached activity's CalkOrientation, which may
 * request a new screen orientation.
 */
package mirafen;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * Forwards sensor angles to MiraFen, or to its static calculation when no activity is
 * attached.
 */
public class OEListener extends OrientationEventListener 
{
	static private String TAG = "DP:OEListener";
	/**
	 * Set through SetActivity, which MiraFen calls right after constructing the listener; while
	 * null, angles only update the static rotation.
	 */
	MiraFen _rotF;
	
	public OEListener(Context context, int rate)
	{
		super(context, rate);
	}
	
	public void SetActivity( MiraFen activity )
	{
		Log.v(TAG, "Rotation: SetActivity before"); 
		_rotF = activity;
		Log.v(TAG, "Rotation: SetActivity after"); 
	}
	
	@Override
	public void onOrientationChanged(int degree)
	{
		Log.v(TAG, "Rotatio: Orientation changed to " + degree); 
		if( _rotF != null ) _rotF.CalkOrientation( degree );
		else
		{
			MiraFen.CalkOrientationOfline(degree);
			Log.v(TAG, "Rotation: _rotF is NULL  " );
		}
	}
}
