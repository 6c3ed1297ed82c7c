/*
 * Posts a low-priority notification built from the note, customer id and name in its start intent.
 * Tapping the notification opens ChatActivity for that customer. AlarmReceiver starts this service
 * with the keys id1, Note, customerid and name, and both use the same "my_service" channel
 * settings. The start values are copied into static fields, so they hold only the values from the
 * latest start.
 */
package com.cyromex.client.CreditBi.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

import androidx.core.app.NotificationCompat;

public class AlarmService extends Service {
    public Context context;
    /**
     * Static and overwritten on each start, so these outlive the instance and reflect only the
     * most recent intent.
     */
    public static String note = "";
    public static String customerId = "";
    public static String customerName = "";
    public NotificationManager notificationManager;
    @Override
    public void onCreate() {
        super.onCreate();
        // onStart builds the tap intent from this context, which relies on onCreate having run
        // first; the service lifecycle guarantees that order.
        context = this;
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A sticky restart after the process was killed brings no intent and nothing to post.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // id1 must hold decimal int text. For example, "42" passes, while null or "abc" throws
        // NumberFormatException here and nothing is posted.
        Integer.parseInt(extras.getString("id1"));
        note = extras.getString("Note");
        customerId = extras.getString("customerid");
        customerName = extras.getString("name");

        // Stays empty below Android O, where the builder does not use a channel id.
        String NOTIFICATION_CHANNEL_ID = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NOTIFICATION_CHANNEL_ID = "my_service";

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            Uri myUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Same id and settings as the channel AlarmReceiver creates. Recreating an existing
            // channel does not change its importance or sound.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Background Service", NotificationManager.IMPORTANCE_LOW);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(myUri, audioAttributes);


            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); // GET SYSTEM SERVICE
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        // notification flags 2 (ongoing) off, 16 (auto cancel) on
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.ic_stat_onesignal_default);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setAutoCancel(true);
        builder.setContentTitle("CreditBi");
        long id = System.currentTimeMillis();
        builder.setWhen(id);
        builder.setShowWhen(true);
        builder.setContentText(note);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

        Intent in = new Intent(context, ChatActivity.class);
        // A fresh action makes each tap intent distinct, so every notification keeps its own
        // customer extras despite request code 0.
        in.setAction(Long.toString(System.currentTimeMillis()));
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("customerid", customerId);
        in.putExtra("name", customerName);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_CANCEL_CURRENT); //flag: Flag indicating whether current PendingIntent should cancels itself and create a new one.
        builder.setContentIntent(pendingIntent);


        String CHANNEL_ID = "my_service"; //The id of the channel.
        builder.setChannelId(CHANNEL_ID);
        builder.build();
        Notification notification = builder.build();

        // Below Android O the manager was not fetched above. On later starts the field already
        // holds the manager from an earlier start.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The id is the low 32 bits of the clock, so notifications posted in different
        // milliseconds do not replace each other.
        notificationManager.notify((int) System.currentTimeMillis(), notification);

    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is used only through start requests.
        return null;
    }
}
