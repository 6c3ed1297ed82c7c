/*
 * The first test finds the messaging service through the manifest, not by class. It feeds that
 * service a raw receive intent and checks that the JSON "message" extra becomes a notification
 * with a title and body on an existing channel that opens Splash. The second test calls
 * FirebaseNotification.onMessageReceived directly with a data message holding a comma. It expects
 * the whole data map as the text and the auto-cancel flag set.
 */
package com.cyromex.client.CreditBi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.UserPage.Splash;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * A push message reaches the service that the manifest registers for messaging events; its
     * data "message" {title, body} becomes a notification that opens Splash.
     */
    @Test
    public void pushMessagePostsANotificationThatOpensSplash() throws Exception {
        // The providers are installed before the service is built, as in the other tests that
        // reach FileProvider or Firebase code.
        AppTestSupport.installProviders();
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // Exactly one service may answer MESSAGING_EVENT in this package, so the class built next
        // is the one that push messages reach.
        assertEquals(1, services.size());
        // The class name comes from the manifest entry, so the test follows whatever service the
        // manifest registers.
        Class<?> registered = Class.forName(services.get(0).serviceInfo.name);
        // asSubclass throws ClassCastException when the registered class is not a
        // FirebaseMessagingService.
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(registered.asSubclass(FirebaseMessagingService.class)).create().get();

        // handleIntent is the library's entry point for a delivered intent; the receive action,
        // sender and message id make it build a RemoteMessage whose data holds the "message"
        // extra.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234567890").putExtra("google.message_id", "0:1")
                .putExtra("message", "{\"title\":\"Payment due\",\"body\":\"Ravi owes 250\"}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // Android drops a notification whose channel was never created, so the channel must exist.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Payment due", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ravi owes 250", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap's saved intent names Splash.
        assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** FirebaseNotification shows a data message whose text holds a comma; a tap dismisses it. */
    @Test
    public void dataMessageWithACommaPostsADismissableNotification() throws Exception {
        AppTestSupport.installProviders();
        FirebaseNotification service = Robolectric.buildService(FirebaseNotification.class).create().get();
        // RemoteMessage.Builder takes the destination address; the only data entry is "message".
        service.onMessageReceived(new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("message", "Ravi owes 250, due Friday").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // The text is the data map written as JSON, so the comma stays inside the value and isn't
        // taken as a separator.
        assertEquals("{\"message\":\"Ravi owes 250, due Friday\"}", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Masking with FLAG_AUTO_CANCEL tests only that bit, whatever other flags the notification
        // carries.
        assertEquals(Notification.FLAG_AUTO_CANCEL, posted.get(0).flags & Notification.FLAG_AUTO_CANCEL);
    }
}
