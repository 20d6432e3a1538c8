/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived takes the
 * "asunto" value from the data payload and, only when it is non-empty, hands it to
 * showNotification, which posts it as the notification text under the app name. Tapping the
 * notification relaunches the app's launcher activity with a "from" extra of "notification", and
 * on Android O and later a channel is registered before every post.
 */
package sv.telefonica.mimovistar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

public class AMTMessagingService extends FirebaseMessagingService {
    private static final String TAG = "AMTMessaging";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A message with no data entries, or with a missing or empty "asunto" value, produces no
        // notification.
        if (data.size() > 0) {
            String message = data.get("asunto");
            if (message != null && !message.isEmpty()) {
                showNotification(message);
            }
        }
    }

    private void showNotification(String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent app = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        // With CLEAR_TOP and SINGLE_TOP, an instance already at the top of its task is reused and
        // receives these extras through onNewIntent rather than onCreate.
        app.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        app.setAction("notification");
        app.putExtra("from", "notification");
        app.putExtra("arguments", "notification");
        // The request code is a random number from 0 to 99, and CANCEL_CURRENT drops any earlier
        // pending intent matching the same code and intent before this one is made.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (Math.random() * 100), app, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence channelName = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel("amt_notification_channel", channelName, NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription(description);
            channel.enableLights(true);
            channel.setShowBadge(true);
            // Registering an existing channel ID again keeps the user's settings for that channel,
            // so calling this on every message does not reset them.
            notificationManager.createNotificationChannel(channel);
            notification = new NotificationCompat.Builder(this, "amt_notification_channel");
            notification.setChannelId("amt_notification_channel");
        } else {
            notification = new NotificationCompat.Builder(this, "");
        }

        notification.setContentIntent(pendingIntent)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setSmallIcon(R.drawable.app_icon)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        Notification notif = notification.build();
        // AUTO_CANCEL dismisses the notification when it is tapped, and DEFAULT_VIBRATE adds the
        // default vibration.
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
        notif.defaults |= Notification.DEFAULT_VIBRATE;
        // The ID is the current time in whole seconds, kept within int range; for example,
        // 3,000,999 ms gives 3000. Two messages within the same second get the same ID, so the
        // later one replaces the earlier.
        int notinum = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        notificationManager.notify(notinum, notif);
    }
}
