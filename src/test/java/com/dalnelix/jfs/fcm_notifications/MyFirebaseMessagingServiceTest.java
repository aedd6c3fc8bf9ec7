/*
 * Delivers data messages to the messaging service the way the push transport does: the service is
 * built with a MESSAGING_EVENT intent and given a start command. The test then polls the
 * notification manager instead of asserting at once. The first two tests check which screen the
 * posted notification opens, depending on whether a pin is saved. The third lets the Firebase
 * library issue a token, passes the service intent the library starts back to the service, and
 * checks that the token reaches the preferences.
 */
package com.dalnelix.jfs.fcm_notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalnelix.jfs.activities.Calendar.CalenderActivity;
import com.dalnelix.jfs.activities.login_process.LoginActivity;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a data message as the push transport does and waits for the posted notification. */
    private Notification deliver(String title, String message) throws InterruptedException {
        // The title and message extras become the notification's title and big text, as the first
        // test asserts.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", title).putExtra("message", message).putExtra("from", "sender-1");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The loop checks up to 100 times, 50 ms apart, for about five seconds in total. If
        // nothing was posted under id 0 the method returns null, which the first test catches with
        // assertNotNull.
        for (int i = 0; i < 100 && notifications.getNotification(0) == null; i++) {
            Thread.sleep(50);
        }
        return notifications.getNotification(0);
    }

    @Test
    public void appointmentMessagePostsANotificationOpeningTheCalendar() throws Exception {
        // The device is marked registered and a pin is saved, so the notification targets the
        // calendar screen instead of login.
        AppUtils.saveBoolean("is_registered", true, app);
        AppUtils.saveString("pin", "1234", app);

        Notification n = deliver("Reminder", "Do not miss your appointment with Asha:L1");

        assertNotNull(n);
        assertEquals("Reminder", shadowOf(n).getContentTitle().toString());
        assertEquals("Do not miss your appointment with Asha:L1", shadowOf(n).getBigText().toString());
        // getSavedIntent exposes the intent wrapped in the PendingIntent. The full message text is
        // passed on to the calendar as the MESSAGE extra.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CalenderActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Do not miss your appointment with Asha:L1", opens.getStringExtra("MESSAGE"));
    }

    @Test
    public void withoutAPinTheNotificationOpensLogin() throws Exception {
        // Only registration is saved here, with no pin, so tapping the notification leads to the
        // login screen.
        AppUtils.saveBoolean("is_registered", true, app);

        Notification n = deliver("Leads", "Two leads were assigned to you");

        assertEquals(LoginActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsStoredForTheDashboardToRegister() throws Exception {
        // the application starts Firebase through its init provider
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Asking for a token makes the library start a service carrying the new token. That intent
        // is taken from the started-services queue and delivered to the service by hand.
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        Intent newToken = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MyFirebaseMessagingService.class, newToken).create().startCommand(0, 1);
        // The loop polls the token preference the same way, for up to about five seconds. The main
        // looper is then idled so the task has its result before getResult is read.
        for (int i = 0; i < 100 && AppUtils.getStringPref("token", "", app).isEmpty(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(task.getResult(), AppUtils.getStringPref("token", "", app));
    }
}
