/*
 * Follows a credit reminder from entry to notification. The test logs a merchant in, adds a
 * customer, opens that customer's ChatActivity and saves a credit with a reminder for tomorrow at
 * 10:30 AM. It then checks the alarm's trigger time and fires it by calling
 * AlarmReceiver.onReceive on the class the alarm names. That posts one notification and starts
 * AlarmService; running the service posts a second, and both must open the same ledger. The second
 * test covers a restart of the service with no intent.
 */
package com.cyromex.client.CreditBi.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cyromex.client.CreditBi.AppTestSupport;
import com.cyromex.client.CreditBi.MainActivityBackupTest;
import com.cyromex.client.CreditBi.R;
import com.cyromex.client.CreditBi.UserPage.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * A credit given with a reminder sets an alarm; when it fires, AlarmReceiver posts a
     * notification that opens the customer's ledger and starts AlarmService, which posts it too.
     */
    @Test
    public void reminderAlarmNotifiesTwiceAndOpensTheLedger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // logIn returns the merchant id that add_customer needs.
        String merchant = MainActivityBackupTest.logIn("9000000901");
        String customer = MainActivityBackupTest.api("add_customer", "merchant_id", merchant, "name", "Asha",
                "mobile_code", "+91", "mobile_no", "9000000902").getJSONObject("data").getString("id");

        Intent open = new Intent(app, ChatActivity.class).putExtra("customerid", customer).putExtra("name", "Asha");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // The wait lasts until the statement has loaded, so the give button acts on a ready
        // ledger.
        AppTestSupport.waitFor(() -> chat.statementModel != null);
        chat.lngive.performClick();
        ((EditText) chat.entryDialog.findViewById(R.id.entry_amount)).setText("250");
        ((EditText) chat.entryDialog.findViewById(R.id.entry_note)).setText("Pay the rent");
        // 86400000 ms is one day, so the reminder always lies in the future.
        String tomorrow = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + 86400000L));
        ((EditText) chat.entryDialog.findViewById(R.id.entry_reminder_date)).setText(tomorrow);
        ((EditText) chat.entryDialog.findViewById(R.id.entry_reminder_time)).setText("10:30 AM");
        chat.entryDialog.findViewById(R.id.entry_save).performClick();
        AppTestSupport.waitFor(() -> !chat.entryDialog.isShowing());

        // The alarm fires: Android instantiates the receiver its intent names and calls onReceive.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Locale.ENGLISH lets the "AM" parse; the trigger must be that exact millisecond, tomorrow
        // at 10:30 in the default time zone.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH).parse(tomorrow + " 10:30 AM").getTime(), alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // getReceiverInfo throws when the component isn't declared in the manifest, so this proves
        // Android could deliver the alarm.
        assertNotNull(app.getPackageManager().getReceiverInfo(fired.getComponent(), 0));
        ((AlarmReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver posts exactly one notification before the service runs.
        assertPostedReminder(manager, 1, customer);
        Thread.sleep(5); // each post takes the current millisecond as its id
        // The receiver is expected to have started AlarmService with the intent that the service
        // then reads.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, AlarmService.class), service.getComponent());
        // startCommand runs onStartCommand with the saved intent, flags 0 and start id 1.
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        // The count is now 2, and the helper checks both notifications again.
        assertPostedReminder(manager, 2, customer);
    }

    /** The sticky service restarted after its process was killed gets a null intent and posts nothing. */
    @Test
    public void stickyRestartWithoutAnIntentPostsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A null intent is what Android passes when it restarts a sticky service after its process
        // was killed.
        Robolectric.buildService(AlarmService.class).create().get().onStartCommand(null, 0, 1);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /**
     * Checks the number posted, then checks every notification for a created channel, the note
     * text and a tap that opens ChatActivity for this customer.
     */
    private static void assertPostedReminder(NotificationManager manager, int count, String customer) {
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(count, posted.size());
        for (Notification notification : posted) {
            // Android drops a notification whose channel was never created.
            assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
            assertEquals("Pay the rent", notification.extras.getString(Notification.EXTRA_TEXT));
            // contentIntent is a PendingIntent; its saved intent shows the screen and extras that
            // a tap would open.
            Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());
            assertEquals(customer, opens.getStringExtra("customerid"));
            assertEquals("Asha", opens.getStringExtra("name"));
        }
    }
}
