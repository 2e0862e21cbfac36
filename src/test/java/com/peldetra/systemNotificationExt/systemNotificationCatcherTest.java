/*
 * Checks that systemNotificationCatcher is registered as exactly one broadcast receiver, and that
 * delivering a broadcast to it finishes without throwing when its native library cannot be loaded.
 */
package com.peldetra.systemNotificationExt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class systemNotificationCatcherTest {
    @Test
    public void broadcastReachesCatcherAndReturnsQuietlyWithoutNativeLibrary() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, systemNotificationCatcher.class);
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(intent, 0).size());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
