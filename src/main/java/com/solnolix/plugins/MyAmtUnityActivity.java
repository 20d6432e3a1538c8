/*
 * Unity player activity that records where the app was opened from under "ANDROID_FROM" in its
 * shared preferences and forwards permission results to PermissionGranter. onCreate checks a VIEW
 * deep link and then a "from" extra; onNewIntent checks "from" on intents sent to the running
 * instance.
 */
package com.solnolix.plugins;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.solnolix.unityplugins.PermissionGranter;
import com.unity3d.player.UnityPlayerActivity;

public class MyAmtUnityActivity extends UnityPlayerActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent still returns the launching intent here, so the new intent is read from the
        // argument.
        if(intent.hasExtra("from")){
            String from = intent.getStringExtra("from");
            setFrom(from);
        }
    }

    private void setFrom(String from) {
        SharedPreferences sharedPrefs = getSharedPreferences("ni.telefonica.mimovistar.v2.playerprefs", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString("ANDROID_FROM", from);
        // apply writes to disk in the background without blocking the UI thread.
        edit.apply();
    }

    private final String TOPUP = "recarga";
    private final String PAYMENTS = "pago";
    private final String OFFERS = "oferta";
    private final String PACKAGES = "paquete";
    private final String INVOICES = "factura";
    private final String HOME = "consumo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String path = data.getPath();
            // Substring test on the whole path: "/x/recarga/5" contains "recarga", and the full
            // path is stored.
            if(path.contains(OFFERS) || path.contains(PAYMENTS) || path.contains(PACKAGES) || path.contains(TOPUP) || path.contains(INVOICES) || path.contains(HOME)){
                setFrom(path);
            }
        }
        // This runs after the deep link check, so a "from" extra overwrites a stored path.
        if(getIntent().hasExtra("from")) {
            String from = getIntent().getStringExtra("from");
            setFrom(from);
        }
    }

    /**
     * The user's answer to a PermissionGranter request goes on to the game.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and results are passed on; PermissionGranter ignores any other
        // request code.
        PermissionGranter.onRequestPermissionsResult(requestCode, grantResults);
    }
}
