/*
 * Handles an alarm broadcast by posting a notification that opens the app, then appends a record
 * of the notification to a file in the app's private storage. The intent carries the extras it
 * reads: "text" for the body, "badgeNum" as the notification id, "recieveTime" for the timing
 * check and "text_id" for the file record. The notification is posted before the file is written,
 * so a failed write leaves it shown.
 */
package com.peldetra.dpAndroidNotifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.ideaworks3d.marmalade.LoaderActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class dpAlarmReciever extends BroadcastReceiver {

    static public int icon_id;


    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("PUSHNOTIF", "RECIEVED");
        Log.i("PUSHNOTIF", "text = " + intent.getStringExtra("text")+" badgeNum "+Integer.toString(intent.getIntExtra("badgeNum", 12345)));
        // Both reads default "recieveTime" to 0, so a missing extra gives a delta near the current
        // epoch time and fails the ten-minute check. A time 5000 ms in the past gives 5000 and
        // notifies; 700000 ms in the future gives -700000 and does not.
        long time_set_delta = System.currentTimeMillis()-intent.getLongExtra("recieveTime", 0);

        Log.i("PUSHNOTIF", "recieveTime: "+ intent.getLongExtra("recieveTime", 0));
        Log.i("PUSHNOTIF", "System.currentTimeMillis(): "+ System.currentTimeMillis());
        Log.i("PUSHNOTIF", "time_set delta: "+time_set_delta);

        // Only notify when the alarm fires within ten minutes of the time it was set for
        if (time_set_delta < 600000 && time_set_delta > -600000)
        {
            Log.i("PUSHNOTIF", "Notifying");
            Intent appStartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Needed because the activity is started from a receiver context, not from an
            // activity.
            appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appStartIntent, 0);

            int icon = context.getResources().getIdentifier("notif_icon", "drawable", context.getPackageName());
            // The vibrate pattern means no delay, then 1000 ms of vibration. Auto-cancel removes
            // the notification once it is tapped, and the big text style shows the full text when
            // expanded.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(icon)
                            .setContentTitle("My Om Nom")
                            .setContentText(intent.getStringExtra("text"))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("text")))
                            .setContentIntent(contentIntent)
                            .setVibrate(new long[]{0, 1000})
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            new LoaderActivity();
            // Posting with the same "badgeNum" replaces the earlier notification. When the extra
            // is missing, the fallback id 12345 is shared by all such intents.
            notificationManager.notify(intent.getIntExtra("badgeNum", 12345), mBuilder.build());

            FileOutputStream firedFos = null;
            try {
                Log.i("PUSHNOTIF", "Writing to the fired_notifs.dat.");
                File firedNotifsFile = new File(context.getFilesDir(), "fired_notifs.dat");
                // Opened in append mode, so each fired notification adds a record rather than
                // overwriting the file.
                firedFos = new FileOutputStream(firedNotifsFile, true);
                DataOutputStream firedDos = new DataOutputStream(firedFos);
                String text_id = intent.getStringExtra("text_id");
                // Each record is one length byte, then the id's low bytes. writeByte keeps only
                // the low 8 bits, so an id of 300 chars is recorded as length 44. A missing
                // "text_id" extra throws here, outside the IOException catch; finally still
                // closes the file.
                firedDos.writeByte(text_id.length());
                firedDos.writeBytes(text_id);
                // Closing the wrapper closes firedFos as well.
                firedDos.close();
            }
            catch (IOException e)
            {
                // Write failures are only logged, and the notification stays posted.
                Log.i("PUSHNOTIF", "Unable to write to the firedNotifsFile.");
            }
            finally
            {
                // Closes the file also when a write above throws.
                if (firedFos != null) try { firedFos.close(); } catch (IOException e) { }
            }

        }

    }
}
