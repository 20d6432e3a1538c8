/*
 * Fetches the postpaid invoice summary in the background and returns a SaldoPostpago to the
 * listener. Credentials come from the same private preferences file the other tasks read; MyUrls
 * turns them into the request URL, RestClient fetches it and Gson maps the body. The listener runs
 * from onPostExecute, on the main thread.
 */
package sv.telefonica.movistarwidget.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;

import sv.telefonica.movistarwidget.jsonmodels.saldopostpago.SaldoPostpago;
import sv.telefonica.movistarwidget.utils.MyUrls;
import sv.telefonica.movistarwidget.utils.RestClient;

public class PostpaidTask extends AsyncTask<Context, Void, SaldoPostpago> {

    private OnServiceListener<SaldoPostpago> mListener;

    public PostpaidTask(OnServiceListener<SaldoPostpago> listener) {
        mListener = listener;
    }


    @Override
    protected SaldoPostpago doInBackground(Context... contexts) {
        try {
            SharedPreferences prefs = contexts[0].getSharedPreferences("sv.telefonica.mimovistar.v2.playerprefs", Context.MODE_PRIVATE);
            // Absent preferences give country code 0 and phone and token "0", so a request is
            // still sent.
            RestClient client = new RestClient(MyUrls.getUrlSaldoPostpago(prefs.getInt("codPais", 0), prefs.getString("telefono", "0"), prefs.getString("token", "0"), contexts[0]));
            client.Execute();
            Gson gson = new Gson();
            String json = client.getResponse();
            return gson.fromJson(json, SaldoPostpago.class);
        } catch (Exception ex) {
        }
        // Any exception, including a malformed body, ends here and hands null to the listener.
        return null;
    }

    @Override
    protected void onPostExecute(SaldoPostpago response) {
        super.onPostExecute(response);
        mListener.onServiceCallback(response);
    }
}
