package talsaRix;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Bridges telephony call-state callbacks into PhonecallReceiver, passing the stored previous
 * state.
 */
public class MutePhoneStateListener extends PhoneStateListener 
{
	private final Context context;
	private PhonecallReceiver receiver;
	/**
	 * Static, so the latest constructor argument replaces the value for every listener instance;
	 * the next callback hands it to the receiver.
	 */
	private static int lastState = TelephonyManager.CALL_STATE_IDLE;
	private boolean NOTOFFHOOK = false;
	
	public MutePhoneStateListener(Context context, PhonecallReceiver receiver, int last_state) 
	{
		super();
		this.context = context;
		this.receiver = receiver;
		Log.d("MutePhoneStateListener", "init lastState:" + Integer.toString(last_state) );
		lastState = last_state;
	}
	
	 @Override
	 public void onCallStateChanged(int state, String incomingNumber)
     {
		Log.d("MutePhoneStateListener", "before state:" + Integer.toString(state) + " and last state:" + Integer.toString(lastState) );
        // Passes the constructor's lastState once; after that -1, so the receiver compares
        // against the state it stored itself.
        receiver.onCallStateChanged(context, state, incomingNumber, lastState);
        lastState = -1;
        Log.d("MutePhoneStateListener", "after" );
     }
     
}
