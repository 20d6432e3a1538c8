/*
 * Records where the Unity player was opened from, as a string under "ANDROID_FROM" in the player's
 * shared preferences. onCreate and onResume first store the path of a VIEW deep link that contains
 * one of six keywords, then any "from" extra, so the extra wins when both exist. onNewIntent
 * stores only the extra. Permission results are passed on to PermissionGranter.
 */
package sv.telefonica.mimovistar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.solnolix.unityplugins.PermissionGranter;
import com.unity3d.player.UnityPlayerActivity;

public class MyAmtActivity extends UnityPlayerActivity {

    /**
     * These are matched as plain substrings anywhere in the path, so a path like /pago/123 matches
     * PAYMENTS.
     */
    private final String TOPUP = "recarga";
    private final String PAYMENTS = "pago";
    private final String OFFERS = "oferta";
    private final String PACKAGES = "paquete";
    private final String INVOICES = "factura";
    private final String HOME = "consumo";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() in the following onResume still returns the
        // launch intent. Any matching path or extra it holds is then written after this value and
        // replaces it.
        if (intent.hasExtra("from")) {
            setFrom(intent.getStringExtra("from"));
        }
    }

    /**
     * apply() writes asynchronously, and the last write wins.
     */
    private void setFrom(String origin) {
        SharedPreferences settings =
                getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString("ANDROID_FROM", origin);
        edit.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // A path with none of the keywords leaves the stored value as it was.
            String path = data.getPath();
            if (path.contains(OFFERS) || path.contains(PAYMENTS) || path.contains(PACKAGES) || path.contains(TOPUP) || path.contains(INVOICES) || path.contains(HOME))
                setFrom(path);
        }
        if (getIntent().hasExtra("from")) {
            setFrom(getIntent().getStringExtra("from"));
        }
    }

    @Override
    protected void onResume() {
        // Repeats the onCreate check on every resume, so returning to the activity writes the
        // launch intent's origin again.
        super.onResume();
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String path = data.getPath();
            if (path.contains(OFFERS) || path.contains(PAYMENTS) || path.contains(PACKAGES) || path.contains(TOPUP) || path.contains(INVOICES) || path.contains(HOME))
                setFrom(path);
        }
        if (getIntent().hasExtra("from")) {
            setFrom(getIntent().getStringExtra("from"));
        }

    }

    /**
     * The user's answer to a PermissionGranter request goes on to the game.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGranter.onRequestPermissionsResult(requestCode, grantResults);
    }
}
