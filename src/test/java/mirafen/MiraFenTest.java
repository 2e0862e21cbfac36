/*
 * Checks the orientation lock that Main keeps through MiraFen and OEListener. Launching locks
 * landscape and registers a sensor listener, and synthetic accelerometer readings then switch
 * between landscape and reverse landscape by angle bands. Pause and resume, and a configuration
 * change, reapply the last lock. Each test launches Main on a device given an accelerometer and
 * reads getRequestedOrientation.
 */
package mirafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;

import com.zaldelix.myomnom.free.google.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MiraFenTest {
    private ActivityController<Main> controller;
    private SensorManager sensors;

    /** Launches Main on a device with an accelerometer. */
    private Main launch() {
        controller = Robolectric.buildActivity(Main.class);
        sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before setup so it exists when Main registers its listener
        // during launch.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return controller.setup().get();
    }

    /** Tilts the device so that the orientation listener reads the given angle. */
    private void tilt(int degree) {
        double angle = Math.toRadians(degree);
        // At 0 degrees gravity lies along +y as (0, 9.8, 0); at 90 degrees it is (-9.8, 0, 0).
        float[] gravity = {(float) (-9.8 * Math.sin(angle)), (float) (9.8 * Math.cos(angle)), 0};
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), gravity).build());
    }

    @Test
    public void launchLocksLandscapeAndListensToTheSensor() {
        Main main = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void portraitDeviceFollowsTheBandsAndKeepsTheLockBetweenThem() {
        Main main = launch();
        // Each step starts from the lock the previous one left. From landscape, 45 and 100 switch
        // to reverse landscape, and 245 switches back at the boundary right after 244. 30, reached
        // from landscape, leaves landscape in place, so angles outside the bands keep the current
        // lock.
        int[][] steps = {
                {45, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {180, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {315, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE},
                {100, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {244, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {245, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE},
                {30, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE},
        };
        for (int[] step : steps) {
            tilt(step[0]);
            assertEquals("at " + step[0], step[1], main.getRequestedOrientation());
        }
    }

    @Config(qualifiers = "w640dp-h360dp")
    @Test
    public void landscapeDeviceUsesItsOwnBands() {
        // The qualifiers give a screen wider than tall, and the rotation is set before launch so
        // Main reads it. On this device 90 and 180 give reverse landscape and 0 gives landscape.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        Main main = launch();
        tilt(180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, main.getRequestedOrientation());
        tilt(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, main.getRequestedOrientation());
        tilt(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }

    @Test
    public void pauseResumeAndConfigurationResetReapplyTheLock() {
        Main main = launch();
        tilt(100);
        // A lock overwritten with USER while paused is replaced on resume by the reverse landscape
        // left by the tilt to 100.
        controller.pause();
        main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        controller.resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, main.getRequestedOrientation());

        // After UNSPECIFIED is set, a configuration change to landscape likewise reapplies reverse
        // landscape.
        main.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Configuration turned = new Configuration(main.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, main.getRequestedOrientation());
    }

    @Test
    public void listenerWithoutActivityOnlyTracksTheAngle() {
        Main main = launch();
        // Called directly with 100, a new OEListener sets MiraFen.rotation to 3 but leaves the
        // requested orientation at the launch landscape, unlike the tilt to 100 above.
        new OEListener(main, SensorManager.SENSOR_DELAY_NORMAL).onOrientationChanged(100);
        assertEquals(3, MiraFen.rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }
}
