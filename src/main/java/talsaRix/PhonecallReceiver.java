/*
 * Turns telephony state transitions into call events that mute the game sound through ManagerMute
 * when a call starts and restore it when a call ends or is missed. Broadcasts arrive in onReceive:
 * an outgoing-call broadcast only records the number, and any other broadcast reads the current
 * call state and feeds onCallStateChanged. MutePhoneStateListener also calls onCallStateChanged,
 * passing its starting state once. The call details and last state are static, so they persist
 * across receiver instances.
 */
package talsaRix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Date;

public class PhonecallReceiver extends BroadcastReceiver 
{
	private static Date callStartTime;
	/**
	 * Set on RINGING and cleared on an outgoing OFFHOOK; decides which end event IDLE raises.
	 */
	private static boolean isIncoming;
	private static String savedNumber;
	private static final String TAG = "PhonecallReceiver";
	private MutePhoneStateListener phoneListener;
	
	/**
	 * State last processed; comparing against it detects transitions and drops repeated reports of
	 * the same state.
	 */
	private static int lastState = TelephonyManager.CALL_STATE_IDLE;
	
	


    public void onIncomingCallStarted(Context ctx, String number, Date start) 
	{
		// Mute the game sound
    	Log.d(TAG, "onIncomingCallStarted called.");
    	ManagerMute.SetMuted();
	}
    
    public void onIncomingCallEnded(Context ctx, String number, Date start, Date end) 
	{
		// Restore the game sound
    	Log.d(TAG, "onIncomingCallEnded called.");
    	ManagerMute.SetAnMuted();
	}
    
    public void onMissedCall(Context ctx, String number, Date start) 
	{
		// Restore the game sound
    	Log.d(TAG, "onMissedCall called.");
    	ManagerMute.SetAnMuted();
	}
    
    public void onOutgoingCallStarted(Context ctx, String number, Date start) 
	{
		// Mute the game sound
    	Log.d(TAG, "onOutgoingCallStarted called.");
    	ManagerMute.SetMuted();
	}
    
    public void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) 
	{
		// Restore the game sound
    	Log.d(TAG, "onOutgoingCallEnded called.");
    	ManagerMute.SetAnMuted();
	}
    
    
    

    //Derived classes should override these to respond to specific events of interest
    public void onCallStateChanged(Context context, int state, String number, int lastState) 
    {  
    	Log.d(TAG, " onCallStateChanged Last_State = " + lastState + " lastState = " + PhonecallReceiver.lastState );
    	// -1 keeps the stored state; any other value replaces it before the comparison below.
    	if( lastState != -1 ) PhonecallReceiver.lastState = lastState;
        // Example: two broadcasts both reporting RINGING mute once, and the second only logs.
        if( PhonecallReceiver.lastState != state )
        {

        	Log.d(TAG, " onCallStateChanged called. Before switch state=" + state);
            switch (state)
            {
                case TelephonyManager.CALL_STATE_RINGING:
                	Log.d(TAG, " onCallStateChanged CALL_STATE_RINGING.");
                	isIncoming = true;
                	callStartTime = new Date();
                	savedNumber = number;
                	onIncomingCallStarted(context, number, callStartTime);
                    break;
            	
                case TelephonyManager.CALL_STATE_OFFHOOK:
                {
                	Log.d(TAG, " onCallStateChanged CALL_STATE_OFFHOOK.");
                    //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                	if( PhonecallReceiver.lastState != TelephonyManager.CALL_STATE_RINGING )
                	{
                		isIncoming = false;
	                    callStartTime = new Date();
	                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                	}
                	break;
                }

                case TelephonyManager.CALL_STATE_IDLE:
                {
                	Log.d(TAG, " onCallStateChanged CALL_STATE_IDLE.");
                	// Traces: RINGING then IDLE is a missed call, RINGING then OFFHOOK then IDLE
                	// ends an incoming call, and IDLE then OFFHOOK then IDLE ends an outgoing
                	// call; each of these restores the sound.
                	if( PhonecallReceiver.lastState == TelephonyManager.CALL_STATE_RINGING )
                	{
                		//Ring but no pickup-  a miss
                		Log.d(TAG, " onCallStateChanged before onMissedCall function.");
	                    onMissedCall(context, savedNumber, callStartTime);
                	}
                	else if (isIncoming)
                    {
	                        Log.d(TAG, " onCallStateChanged before onIncomingCallEnded function.");
	                    	onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                    }
                    else
                    {
                    	Log.d(TAG, " onCallStateChanged before onOutgoingCallEnded function.");
	                     onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                    }
                	break;
                }
                
                default:
                	break;
            }
            
            // Recorded after the switch so each branch above still sees the previous state.
            PhonecallReceiver.lastState = state;
        }
        else
        {
        	Log.d(TAG, " onCallStateChanged. No change, debounce extras. " + Integer.toString(PhonecallReceiver.lastState));
        }
    }
    
	@Override
	public void onReceive(Context context, Intent intent)
	{
		//Derived classes should not override onReceive.  Use onCallStateChanged instead		
        	Log.d(TAG, "onReceive called");
            // This broadcast changes no state; the number it stores is later passed on when
            // OFFHOOK starts an outgoing call.
            if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
            {
                    savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
            }
            else
            {
            	
                    TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    
                    String number = intent.getExtras().getString("incoming_number");
                    Log.d(TAG, "onReceive number: " + number);
                    // The state comes from TelephonyManager rather than from the intent, and -1
                    // below makes the comparison use the stored last state.
                    int state = telephony.getCallState();
                    Log.d(TAG, "onReceive state: " + state);
                    onCallStateChanged(context, state, number, -1);
            }
    }
}
