/*
 * Checks that call-state changes mute the music stream and restore it. Phone-state and
 * outgoing-call broadcasts reach the receiver once the main looper is idled, and
 * MutePhoneStateListener acts alike when registered directly with TelephonyManager. Each test
 * launches Main at music volume 7: ringing or off-hook drops it to 0, and idle brings back 7.
 */
package talsaRix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zaldelix.myomnom.free.google.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MuteTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    private AudioManager audio;

    @Before
    public void launchWithMusicPlaying() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is what each test expects back once the call ends; flag 0 asks for no volume
        // UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void callState(int state) {
        // The call state is set on the shadowed TelephonyManager before the broadcast. The intent
        // itself carries only an incoming number and no state extra.
        shadowOf(telephony).setCallState(state);
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", "5550100"));
    }

    private int music() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void missedCallMutesThenRestores() {
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(0, music());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(7, music());
    }

    @Test
    public void answeredCallStaysMutedUntilItEnds() {
        callState(TelephonyManager.CALL_STATE_RINGING);
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(0, music());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(7, music());
    }

    @Test
    public void outgoingCallMutesThenRestores() {
        // An outgoing-call broadcast alone leaves the volume at 7; the off-hook that follows mutes
        // and idle restores.
        send(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, "5550199"));
        assertEquals(7, music());
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(0, music());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(7, music());
    }

    @Test
    public void repeatedStateIsHandledOnce() {
        callState(TelephonyManager.CALL_STATE_RINGING);
        // The volume is changed to 3 while muted, and a second ringing with no state change leaves
        // it there. Idle still restores the 7 that was in place at the first ringing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(3, music());
        callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(7, music());
    }

    private void telephonyState(int state) {
        // No broadcast: setting the shadow's call state notifies listeners registered through
        // listen, and idling delivers it.
        shadowOf(telephony).setCallState(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answeredCallThroughTheTelephonyListenerRestoresWhenItEnds() {
        PhoneStateListener listener =
                new MutePhoneStateListener(app, new PhonecallReceiver(), TelephonyManager.CALL_STATE_IDLE);
        telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        telephonyState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(0, music());
        telephonyState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(0, music());
        telephonyState(TelephonyManager.CALL_STATE_IDLE);
        // The listener is unregistered once the idle state has been delivered, and the restored
        // volume is checked afterwards.
        telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
        assertEquals(7, music());
    }
}
