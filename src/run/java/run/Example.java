/*
 * Runs the plug-in calls that a game script makes from the launcher activity under Robolectric,
 * and prints what each call leads to: the activity it starts, how the page loads, the messages the
 * game receives, the permission request and its answer, a notification and a deep-link origin. The
 * single test method drives every step in order. Later steps use the game activity that the first
 * step makes current, and they read a log that earlier steps clear. Values come from system
 * properties with defaults, so the same run can be pointed at other pages.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solnolix.WebViewActivity;
import com.solnolix.WebViewHelper;
import com.solnolix.apphelper.AppHelper;
import com.solnolix.plugins.MyAmtUnityActivity;
import com.solnolix.unityplugins.PermissionGranter;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import sv.telefonica.mimovistar.AMTInstanceIdService;
import sv.telefonica.mimovistar.AMTMessagingService;
import sv.telefonica.mimovistar.MyAmtActivity;

/**
 * The calls that a Unity script makes to the plug-ins, from the game's activity, with what comes
 * back; then a push message and a deep link to the second launcher activity. Properties: url,
 * redirect, post (an optional POST body).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * The application Robolectric builds for the run; its package manager supplies the launch
     * intent, and its preferences and notification service are read near the end.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Prints every log entry under the player's tag, which is where the game's received messages
     * show up, then clears the whole log so the next call prints only what came after.
     */
    private static void printUnityMessages() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("  Unity got " + item.msg);
        }
        ShadowLog.clear();
    }

    /**
     * Pops the next activity start recorded on the given activity; when none was recorded the
     * intent is null and the print throws.
     */
    private void printStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("  started " + intent.getComponent() + " action=" + intent.getAction() + " data=" + intent.getData());
    }

    @Test
    public void run() {
        // Starting the launcher activity first sets UnityPlayer.currentActivity, which the
        // plug-ins start their own activities from; the log is then cleared so startup output is
        // not printed as game messages.
        Robolectric.buildActivity(MyAmtActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Activity game = UnityPlayer.currentActivity;
        ShadowLog.clear();

        String redirect = System.getProperty("redirect", "https://pay.example/done");
        System.out.println("WebViewHelper.Init:");
        // With no post property the body is null and the page loads by GET; a non-blank body makes
        // it post instead.
        WebViewHelper.Init("Shop", System.getProperty("url", "https://pay.example/start"), redirect, System.getProperty("post"));
        Intent started = shadowOf(game).getNextStartedActivity();
        System.out.println("  started " + started.getComponent().getClassName() + " url=" + started.getStringExtra(WebViewActivity.URL) + " post body=" + started.getStringExtra(WebViewActivity.POST_DATA));
        // The page's activity is built from the exact intent the plug-in asked for; idling the
        // main looper lets its dialog fragment show and begin loading.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first child of the layout of the fragment tagged View as the WebView, so a
        // change in that layout's child order breaks this cast.
        WebView webView = (WebView) ((ViewGroup) page.getFragmentManager().findFragmentByTag("View").getView()).getChildAt(0);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // A null last-loaded URL means the page went through postUrl rather than loadUrl.
        System.out.println("  page loaded " + (loaded != null ? "by GET: " + loaded : "by POST"));
        // Feeds the client a navigation to the redirect URL with a query added; a true result
        // means the page stopped it, closed itself and reported it to the game.
        boolean stopped = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect + "?result=ok");
        System.out.println("  navigation to " + redirect + "?result=ok: stopped=" + stopped + ", page closed=" + page.isFinishing());
        printUnityMessages();

        System.out.println("AppHelper.OpenAppIfInstalled, installed and missing:");
        // The app's own package is installed, so the first call should start its launcher; the
        // missing package should give a view intent on the market URI.
        AppHelper.OpenAppIfInstalled(game, app.getPackageName(), "market://details?id=" + app.getPackageName());
        printStarted(game);
        AppHelper.OpenAppIfInstalled(game, "com.example.missing", "market://details?id=com.example.missing");
        printStarted(game);

        System.out.println("PermissionGranter.grantPermission(POST_NOTIFICATIONS):");
        // POST_NOTIFICATIONS is not granted by default in this host, so the plug-in asks the
        // system; the game's messages are printed before and after the simulated answer.
        PermissionGranter.grantPermission(game, "Perms", "android.permission.POST_NOTIFICATIONS");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        System.out.println("  asked the system for " + Arrays.toString(request.requestedPermissions) + " with code " + request.requestCode);
        printUnityMessages();
        System.out.println("  the user allows it:");
        // The answer reaches the plug-in through the game activity's permission callback, so it
        // must be sent to that same activity.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        printUnityMessages();

        System.out.println("AMTInstanceIdService.getToken(): " + AMTInstanceIdService.getToken());

        System.out.println("Push message {asunto: Tu factura está lista}:");
        // Hands the service a message whose asunto extra is the text; startCommand(0, 1) passes no
        // flags and start id 1.
        Robolectric.buildService(AMTMessagingService.class, new Intent().putExtra("asunto", "Tu factura está lista")).create().startCommand(0, 1);
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // The saved intent inside each notification's content intent is what a tap would
            // start, and its from extra is what the app records as the origin.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("  notification on " + n.getChannelId() + ": " + n.extras.getString(Notification.EXTRA_TITLE) + " / " + n.extras.getString(Notification.EXTRA_TEXT) + "; a tap opens " + tap.getComponent().getClassName() + " from=" + tap.getStringExtra("from"));
        }

        // Opens the second launcher activity through a deep link; the origin it records is read
        // from its own preferences file, which differs from the one MyAmtActivity uses, and prints
        // null when nothing was stored.
        Robolectric.buildActivity(MyAmtUnityActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app/paquete/5"))).setup();
        System.out.println("MyAmtUnityActivity opened by /app/paquete/5: ANDROID_FROM=" + app.getSharedPreferences("ni.telefonica.mimovistar.v2.playerprefs", 0).getString("ANDROID_FROM", null));
    }
}
