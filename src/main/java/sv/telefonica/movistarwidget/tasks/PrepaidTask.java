/*
 * Fetches the prepaid balance in the background and returns a SaldoPrepago to the listener. It
 * reads country code, phone and token from the app's private preferences, requests the URL from
 * MyUrls.getUrlSaldoPrepago through RestClient and parses the body with Gson. onPostExecute passes
 * the result on the main thread.
 */
package sv.telefonica.movistarwidget.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;

import sv.telefonica.movistarwidget.jsonmodels.saldoprepago.SaldoPrepago;
import sv.telefonica.movistarwidget.utils.MyUrls;
import sv.telefonica.movistarwidget.utils.RestClient;

public class PrepaidTask extends AsyncTask<Context, Void, SaldoPrepago> {

    private OnServiceListener<SaldoPrepago> mListener;

    public PrepaidTask(OnServiceListener<SaldoPrepago> listener) {
        mListener = listener;
    }


    @Override
    protected SaldoPrepago doInBackground(Context... contexts) {
        try {
            SharedPreferences prefs = contexts[0].getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", Context.MODE_PRIVATE);
            // Missing keys fall back to 0 and "0"; only contexts[0] is read.
            RestClient client = new RestClient(MyUrls.getUrlSaldoPrepago(prefs.getInt("codPais", 0), prefs.getString("telefono", "0"), prefs.getString("token", "0"), contexts[0]));
            client.Execute();
            Gson gson = new Gson();
            String json = client.getResponse();
            return gson.fromJson(json, SaldoPrepago.class);
        } catch (Exception ex) {
        }
        // Any thrown exception lands here, so the listener must treat null as failure.
        return null;
    }

    @Override
    protected void onPostExecute(SaldoPrepago response) {
        super.onPostExecute(response);
        mListener.onServiceCallback(response);
    }
}
