package sv.telefonica.movistarwidget.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyHelper {

    public static final int LOGGED_OUT_RESULT_CODE = -1107;


    /**
     * Guarda el token en SharedPreferences, este token será necesario para futuras transacciones.
     *
     * @param context Contexto de la acividad.
     * @param token   El token a guardar.
     */
    public static void updateToken(Context context, String token) {
        // A reply without a token does not erase the stored one.
        if (token != null && token.trim().length() > 0) {
            SharedPreferences prefs = context.getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            //guarda
            editor.putString("token", token);
            // apply writes to disk later, but a task started right after still reads the new token
            // from the in-memory preferences.
            editor.apply();
        }
    }



    public static String getAppVersion() {
        // Sent as a path segment in every service URL.
        return "1.0.9";
    }



}
