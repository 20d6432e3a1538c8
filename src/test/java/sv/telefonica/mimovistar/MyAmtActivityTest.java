/*
 * Checks that the main launcher activity records where it was opened from under ANDROID_FROM in
 * its preferences file: a from extra on its launch intent, or the path of a view intent's link.
 */
package sv.telefonica.mimovistar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAmtActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return context.getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", Context.MODE_PRIVATE);
    }

    private Intent launchIntent() {
        return context.getPackageManager().getLaunchIntentForPackage("sv.telefonica.mimovistar");
    }

    @Test
    public void launchIntentStartsActivityAndStoresFromExtra() {
        Intent intent = launchIntent();
        // Confirms that the manifest's launcher is MyAmtActivity before the test relies on it.
        assertEquals(MyAmtActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("from", "topup");
        Robolectric.buildActivity(MyAmtActivity.class, intent).setup();
        assertEquals("topup", prefs().getString("ANDROID_FROM", null));
    }

    @Test
    public void deepLinkPathIsStoredOnlyWithAKeyword() {
        Intent withKeyword = launchIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://app.example/app/recarga"));
        Robolectric.buildActivity(MyAmtActivity.class, withKeyword).setup();
        // /app/recarga carries a keyword, so its path is stored as the origin.
        assertEquals("/app/recarga", prefs().getString("ANDROID_FROM", null));

        // Clearing the preferences first lets the check below show that /app/perfil stores
        // nothing, instead of finding the earlier value.
        prefs().edit().clear().commit();
        Intent without = launchIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://app.example/app/perfil"));
        Robolectric.buildActivity(MyAmtActivity.class, without).setup();
        assertFalse(prefs().contains("ANDROID_FROM"));
    }
}
