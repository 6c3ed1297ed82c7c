/*
 * Handles an alarm broadcast by posting a low-priority notification that shows the alarm's note
 * and opens ChatActivity for the customer named in the extras. It then starts AlarmService with
 * the same values under renamed keys. Nothing is posted or started when PrefsStore.getCId returns
 * an empty string. On Android O and later it first registers the "my_service" channel.
 * notificationManager is set there, or just before notify on older versions.
 */
package com.cyromex.client.CreditBi.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

import androidx.core.app.NotificationCompat;

import app.api.PrefsStore;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Static, so the extras of the latest broadcast stay reachable from any instance until the
     * next broadcast overwrites them.
     */
    public static Bundle extras;
    public String  recordId;
    public String note;
    public NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("enter", "entre");
        // Precondition: the intent must carry extras. If it has none, getExtras returns null and
        // the next line throws.
        extras = intent.getExtras();
        recordId = extras.getString("EXTRA");
        note = extras.getString("NOTE");
        // Keys are renamed on the way to the service: EXTRA becomes id1 and NOTE becomes Note,
        // which are the names AlarmService.onStart reads. customerid and name keep their keys.
        Intent serviceIntent = new Intent(context, AlarmService.class);
        serviceIntent.putExtra("id1",recordId);
        serviceIntent.putExtra("Note",note);
        serviceIntent.putExtra("customerid", extras.getString("customerid"));
        serviceIntent.putExtra("name", extras.getString("name"));
        Log.e("id in receiver",recordId+"");
        // Both the notification and the service start sit inside this check, so without a stored
        // customer id the alarm is dropped entirely.
        if(!PrefsStore.getCId(context).equals(""))
        {
            // Stays empty below Android O, where the builder does not use a channel id.
            String NOTIFICATION_CHANNEL_ID = "";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NOTIFICATION_CHANNEL_ID = "my_service";

                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    Uri myUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // This runs on every alarm. Creating a channel whose id already exists does
                    // not change that channel's importance or sound.
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Background Service", NotificationManager.IMPORTANCE_LOW);

                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setSound(myUri, audioAttributes);


                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); // GET SYSTEM SERVICE
                    notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            // notification flags 2 (ongoing) off, 16 (auto cancel) on
            builder.setOngoing(false);
            builder.setSmallIcon(R.mipmap.ic_stat_onesignal_default);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setAutoCancel(true);
            builder.setContentTitle("CreditBi");
            long id = System.currentTimeMillis();
            builder.setWhen(id);
            builder.setShowWhen(true);
            builder.setContentText(note);
            builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

            Intent in = new Intent(context, ChatActivity.class);
            // A fresh action makes the intent differ from earlier ones, so each notification gets
            // its own PendingIntent carrying its own customer extras. FLAG_CANCEL_CURRENT then
            // only affects an identical earlier one.
            in.setAction(Long.toString(System.currentTimeMillis()));
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.putExtra("customerid", extras.getString("customerid"));
            in.putExtra("name", extras.getString("name"));
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_CANCEL_CURRENT); //flag: Flag indicating whether current PendingIntent should cancels itself and create a new one.
            builder.setContentIntent(pendingIntent);


            String CHANNEL_ID = "my_service"; //The id of the channel.
            // Replaces the empty id passed to the builder below Android O; on those versions the
            // channel id is not used.
            builder.setChannelId(CHANNEL_ID);
            builder.build();
            Notification notification = builder.build();

            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The cast keeps only the low 32 bits of the millisecond clock; for example,
            // 4294967297 ms gives id 1. Alarms posted in different milliseconds therefore get
            // different ids and do not replace each other.
            notificationManager.notify((int) System.currentTimeMillis(), notification);
            // Runs only after the notification is posted and only when a customer id is stored.
            context.startService(serviceIntent);
        }

    }
}
