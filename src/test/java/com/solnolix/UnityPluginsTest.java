/*
 * Checks the plug-ins that a game script calls: the web page activity loading by GET or POST, its
 * redirect and close reports, opening another app or the market, permission requests, and the
 * origin stored by the second launcher. Each test starts from the launcher activity so that
 * UnityPlayer.currentActivity is set. The game's messages are read back from the log under the
 * player's tag, which startGame clears. openWebView starts the activity the plug-in asks for, and
 * find digs the WebView or the Close button out of its dialog.
 */
package com.solnolix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.solnolix.apphelper.AppHelper;
import com.solnolix.plugins.MyAmtUnityActivity;
import com.solnolix.unityplugins.PermissionGranter;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import sv.telefonica.mimovistar.MyAmtActivity;

/**
 * Registers the POST-recording shadow so that every WebView in these tests uses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UnityPluginsTest.PostRecordingWebView.class)
public class UnityPluginsTest {
    /** Robolectric's WebView records no POST; this one does. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Both stay null until postUrl is called, which is how a GET load is told apart from a
         * POST.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Records the request instead of loading it, so after a POST getLastLoadedUrl stays null.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Controller of the page opened last, kept so a test can recreate it as a rotation would.
     */
    private ActivityController<WebViewActivity> page;

    @Before
    public void startGame() {
        // The game runs in the app's launcher activity, which the Unity player makes current.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Robolectric.buildActivity(MyAmtActivity.class, launch).setup();
        ShadowLog.clear();
    }

    /**
     * Collects the messages in log order without clearing them, so a test sees everything sent
     * since startGame.
     */
    private static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Calls the plug-in as a Unity script does and starts the activity it asks for. */
    private Activity openWebView(String postData) {
        // The arguments are the game object's name, the start URL, the redirect URL and an
        // optional POST body; messages come back prefixed with that name, as in
        // Shop.RedirectDetected(...).
        WebViewHelper.Init("Shop", "https://pay.example/start", "https://pay.example/done", postData);
        // The plug-in starts the page from the current game activity, so the start is recorded on
        // that activity rather than on the application.
        Intent started = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        // The page is hosted in a dialog fragment tagged View; the assert fails if its dialog is
        // not showing.
        WebViewDialog dialog = (WebViewDialog) activity.getFragmentManager().findFragmentByTag("View");
        assertTrue(dialog.getDialog().isShowing());
        ViewGroup layout = (ViewGroup) dialog.getView();
        // Searches only the direct children of the dialog's layout and returns the first of the
        // wanted type; no match is an assertion failure.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return type.cast(layout.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void webPageLoadsByGetOrByPostWithABody() {
        Activity get = openWebView(null);
        PostRecordingWebView getView = Shadow.extract(find(get, WebView.class));
        assertEquals("https://pay.example/start", getView.getLastLoadedUrl());
        assertNull(getView.postedUrl);

        // A body of only spaces counts as no body, and the page still loads by GET.
        Activity blank = openWebView("   ");
        assertEquals("https://pay.example/start", ((ShadowWebView) Shadow.extract(find(blank, WebView.class))).getLastLoadedUrl());

        Activity post = openWebView("amount=5&line=7001");
        PostRecordingWebView postView = Shadow.extract(find(post, WebView.class));
        // With a body, nothing is loaded by URL; the start URL is posted with the body's bytes and
        // the page stays open.
        assertNull(postView.getLastLoadedUrl());
        assertEquals("https://pay.example/start", postView.postedUrl);
        assertEquals("amount=5&line=7001", new String(postView.postedData));
        assertFalse(post.isFinishing());

        // A rotation brings back the one dialog, which posts again.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate exactly one fragment exists, so the dialog is restored rather than added
        // twice, and the restored WebView posts to the same URL.
        assertEquals(1, page.get().getFragmentManager().getFragments().size());
        assertEquals("https://pay.example/start", ((PostRecordingWebView) Shadow.extract(find(page.get(), WebView.class))).postedUrl);
        // Loading alone sends nothing to the game.
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void redirectAndCloseAreReportedToTheGame() {
        Activity activity = openWebView(null);
        WebView webView = find(activity, WebView.class);
        ShadowWebView shadow = Shadow.extract(webView);

        // A navigation that does not start with the redirect URL is left to the WebView and keeps
        // the page open; one that starts with it, query included, is stopped and closes the page.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/step2"));
        assertFalse(activity.isFinishing());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/done?ok=1"));
        assertTrue(activity.isFinishing());

        Activity closed = openWebView(null);
        // The Close button also finishes the page; the game then gets RedirectDetected with an
        // empty argument, after the earlier message that carried the full redirect URL.
        find(closed, Button.class).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(List.of("Shop.RedirectDetected(https://pay.example/done?ok=1)", "Shop.RedirectDetected()"), unityMessages());
    }

    @Test
    public void openAppLaunchesAnInstalledAppOrOpensTheMarket() {
        Activity game = UnityPlayer.currentActivity;
        // The app's own package is surely installed, so its launcher activity is started; the
        // unknown package gives a view intent on the market URI.
        AppHelper.OpenAppIfInstalled(game, application.getPackageName(), "market://details?id=x");
        Intent installed = shadowOf(game).getNextStartedActivity();
        assertEquals(MyAmtActivity.class.getName(), installed.getComponent().getClassName());

        AppHelper.OpenAppIfInstalled(game, "com.example.missing", "market://details?id=com.example.missing");
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.missing"), market.getData());
    }

    @Test
    public void permissionIsReportedOrRequestedFromTheSystem() {
        Activity game = UnityPlayer.currentActivity;
        // With the permission already granted, no system request is made; since the message list
        // later holds a single entry, nothing is sent to the game either.
        shadowOf(application).grantPermissions("android.permission.INTERNET");
        PermissionGranter.grantPermission(game, "Perms", "android.permission.INTERNET");
        assertNull(shadowOf(game).getLastRequestedPermission());

        PermissionGranter.grantPermission(game, "Perms", "android.permission.POST_NOTIFICATIONS");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // A missing permission is requested on its own with the fixed request code asserted here,
        // and at request time the game already receives one message, as asserted below.
        assertEquals(20160101, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, request.requestedPermissions);
        assertEquals(List.of("Perms.permissionRequestCallbackIntent(PERMISSION_GRANTED)"), unityMessages());

        // The user's answer comes later, through the game's activity.
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("Perms.permissionRequestCallbackIntent(PERMISSION_GRANTED)",
                "Perms.permissionRequestCallbackIntent(PERMISSION_DENIED)"), unityMessages());
    }

    @Test
    public void secondLauncherStoresTheOriginWithTheFromExtraWinning() {
        // The path of a deep link is stored as the origin when no from extra is present.
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app/factura"));
        Robolectric.buildActivity(MyAmtUnityActivity.class, deepLink).setup();
        assertEquals("/app/factura", prefs(application));

        // The same link with a from extra stores the extra instead.
        deepLink.putExtra("from", "widget");
        ActivityController<MyAmtUnityActivity> controller = Robolectric.buildActivity(MyAmtUnityActivity.class, deepLink).setup();
        assertEquals("widget", prefs(application));

        // A later intent delivered to the running activity overwrites the stored origin.
        controller.newIntent(new Intent().putExtra("from", "notification"));
        assertEquals("notification", prefs(application));

        // Clearing the preferences first lets the null check below show that /app/perfil stores
        // nothing, rather than reading the value left by an earlier step.
        application.getSharedPreferences("ni.telefonica.mimovistar.v2.playerprefs", 0).edit().clear().commit();
        Robolectric.buildActivity(MyAmtUnityActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app/perfil"))).setup();
        assertNull(prefs(application));
    }

    /**
     * Reads the origin from the second launcher's preferences file, or null when none is stored.
     */
    private static String prefs(Context context) {
        return context.getSharedPreferences("ni.telefonica.mimovistar.v2.playerprefs", 0).getString("ANDROID_FROM", null);
    }
}
