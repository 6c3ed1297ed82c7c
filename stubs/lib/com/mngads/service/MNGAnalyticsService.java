package com.mngads.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.mngads.util.MNGUtils;

import ads.tracking.EventSender;
import ads.tracking.SendEventsTask;

/**
 * Stand-in for the mediation SDK's analytics service (the SDK is served by no registry). While it
 * runs, it sends the stored events every "mng_event_interval" seconds (the interval that the
 * events endpoint gave) through SendEventsTask, when the device is online.
 */
public class MNGAnalyticsService extends Service {
    public static volatile boolean running;

    private Handler handler;
    private Runnable sendTask;

    /**
     * Forgets that the service runs, so that the next event starts it again.
     */
    public static void resetState() {
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            sendTask = new Runnable() {
                @Override
                public void run() {
                    long interval = getSharedPreferences("mng_ads_file", MODE_PRIVATE).getLong("mng_event_interval", -1L);
                    if (interval <= 0) {
                        stopSelf();
                        return;
                    }
                    if (MNGUtils.isOnline(MNGAnalyticsService.this)) {
                        new Thread(new SendEventsTask(EventSender.getInstance(), MNGAnalyticsService.this)).start();
                    }
                    handler.postDelayed(this, interval * 1000);
                }
            };
            sendTask.run();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        if (handler != null) {
            handler.removeCallbacks(sendTask);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
