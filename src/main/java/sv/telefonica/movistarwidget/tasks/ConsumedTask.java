/*
 * Fetches the consumption summary off the main thread and delivers the parsed MisConsumos to a
 * listener. doInBackground reads country code, phone number and token from the app's private
 * preferences, builds the URL with MyUrls, runs RestClient and parses its response with Gson.
 * onPostExecute then calls the listener on the main thread.
 */
package sv.telefonica.movistarwidget.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;

import sv.telefonica.movistarwidget.jsonmodels.misconsumos.MisConsumos;
import sv.telefonica.movistarwidget.utils.MyUrls;
import sv.telefonica.movistarwidget.utils.RestClient;

public class ConsumedTask extends AsyncTask<Context, Void, MisConsumos> {

    private OnServiceListener<MisConsumos> mListener;

    public ConsumedTask(OnServiceListener<MisConsumos> listener) {
        mListener = listener;
    }


    @Override
    protected MisConsumos doInBackground(Context... contexts) {
        try {
            // Only the first Context is used; missing keys fall back to 0 and "0", which still
            // yield a complete URL.
            SharedPreferences prefs = contexts[0].getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", Context.MODE_PRIVATE);
            RestClient client = new RestClient(MyUrls.getUrlMisConsumos(prefs.getInt("codPais", 0), prefs.getString("telefono", "0"), prefs.getString("token", "0"), contexts[0]));
            client.Execute();
            Gson gson = new Gson();
            String json = client.getResponse();
            return gson.fromJson(json, MisConsumos.class);
        } catch (Exception ex) {
        }
        // Reached when any step throws, so the listener receives null and cannot tell which step
        // failed.
        return null;
    }

    @Override
    protected void onPostExecute(MisConsumos response) {
        super.onPostExecute(response);
        mListener.onServiceCallback(response);
    }
}
