/*
 * Feeds data messages to the messaging service and checks what the notification manager receives,
 * and that tapping a notification opens the main activity with notification as its origin; it also
 * checks the push token call. Messages are delivered by starting the service with an intent whose
 * extras are the message's fields.
 */
package sv.telefonica.mimovistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Hands a data message to the service as the push service does. */
    private void receive(Intent message) {
        // Flags 0 and start id 1 are the values a first start would carry.
        Robolectric.buildService(AMTMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void messageWithSubjectPostsANotificationThatOpensTheApp() {
        receive(new Intent().putExtra("asunto", "Tu recarga fue aplicada"));

        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("amt_notification_channel", notification.getChannelId());
        assertEquals(context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tu recarga fue aplicada", notification.extras.getString(Notification.EXTRA_TEXT));

        // The tap is simulated by starting MyAmtActivity with the intent saved in the
        // notification's content intent.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MyAmtActivity.class, tapped).setup();
        assertEquals("notification", context.getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", 0).getString("ANDROID_FROM", null));
    }

    @Test
    public void messageWithoutSubjectPostsNothing() {
        // A message with another key, one with an empty asunto, and one with no extras each post
        // no notification.
        receive(new Intent().putExtra("promo", "x"));
        receive(new Intent().putExtra("asunto", ""));
        receive(new Intent());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void pushTokenIsThisInstallsOwn() {
        String token = AMTInstanceIdService.getToken();
        // The token is non-empty and is the same on a second call within the run.
        assertFalse(token.isEmpty());
        assertEquals(token, AMTInstanceIdService.getToken());
    }
}
