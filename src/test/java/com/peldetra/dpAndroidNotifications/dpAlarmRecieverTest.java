/*
 * Checks dpAlarmReciever by broadcasting alarm intents to it and running the main looper, then
 * inspecting the posted notifications and fired_notifs.dat in the app's files directory. An alarm
 * close to its receive time posts a notification under its badge number and appends a record of
 * its text id. An alarm more than ten minutes early or late posts nothing and creates no file.
 */
package com.peldetra.dpAndroidNotifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zaldelix.myomnom.free.google.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class dpAlarmRecieverTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final File fired = new File(app.getFilesDir(), "fired_notifs.dat");

    /**
     * The extras carry the text, the badge number, the intended receive time in milliseconds and a
     * text id. Idling the main looper makes the receiver run before the test asserts.
     */
    private void alarm(String text, int badgeNum, long recieveTime, String textId) {
        app.sendBroadcast(new Intent(app, dpAlarmReciever.class).putExtra("text", text).putExtra("badgeNum", badgeNum)
                .putExtra("recieveTime", recieveTime).putExtra("text_id", textId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmPostsNotificationAndAppendsItsRecord() throws Exception {
        alarm("Om Nom is hungry", 3, System.currentTimeMillis(), "n1");
        alarm("Come back", 4, System.currentTimeMillis(), "n22");

        // The notification is looked up by id 3, the badgeNum of the first alarm.
        Notification notification = shadowOf(notifications).getNotification(3);
        assertEquals("My Om Nom", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Om Nom is hungry", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getResources().getIdentifier("notif_icon", "drawable", app.getPackageName()),
                notification.getSmallIcon().getResId());
        assertTrue(notification.getSmallIcon().getResId() != 0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, shadowOf(notifications).size());

        // Each record is a length byte followed by the id's characters, appended in alarm order:
        // "n1" gives 2,'n','1' and "n22" gives 3,'n','2','2'.
        assertArrayEquals(new byte[] {2, 'n', '1', 3, 'n', '2', '2'}, Files.readAllBytes(fired.toPath()));
    }

    @Test
    public void alarmMoreThanTenMinutesOffPostsAndWritesNothing() {
        // 601000 ms is ten minutes and one second, just outside the window on either side.
        alarm("Late", 5, System.currentTimeMillis() - 601000, "late");
        alarm("Early", 6, System.currentTimeMillis() + 601000, "early");
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(fired.exists());
    }
}
