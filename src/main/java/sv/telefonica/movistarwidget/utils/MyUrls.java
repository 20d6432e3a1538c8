/*
 * Builds the request URLs for the three tasks. Each builder takes the base under "op_server" from
 * getServers, then appends a fixed path, the country code, the encoded phone number, the literal
 * "AMT", the encoded app version from MyHelper and the encoded token.
 */
package sv.telefonica.movistarwidget.utils;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Random;

public class MyUrls {
    /*
        Seleccion entre de 2 servidores
        The op_server system property, when set, points both at another address (a stand-in of the
        service on this machine).
     */
    public static HashMap<String, String> getServers() {
        // A fresh map is built on each call, so a changed op_server property shows up in the next
        // URL.
        HashMap<String, String> urls = new HashMap<>();
        Random rand = new Random();
        // nextInt(2) yields 0 or 1, picking which branch fills the map.
        int ret = rand.nextInt(2);
        if (ret == 0) {
            urls.put("op_server", System.getProperty("op_server", "https://server.example/director"));
            urls.put("act_server", "https://server.example/amtupdates");
        } else {
            urls.put("op_server", System.getProperty("op_server", "https://server.example/director"));
            urls.put("act_server", "https://server.example/amtupdates");
        }
        return urls;
    }

    public static String getUrlSaldoPrepago(int codPais, String telefono, String tokenString, Context context) {
        // Example: codPais 1, telefono "1234 5678" and app version 1.0.9 give
        // .../consultasaldoprepago/1/1234%205678/AMT/1.0.9/ plus the token; Uri.encode keeps a
        // slash in the token from adding a path segment.
        return String.format("%s/director/consultasaldos/consultasaldoprepago/%s/%s/AMT/%s/%s", getServers().get("op_server"), Integer.toString(codPais), Uri.encode(telefono), Uri.encode(MyHelper.getAppVersion()), Uri.encode(tokenString));
    }

    public static String getUrlMisConsumos(int codPais, String telefono, String tokenString, Context context) {
        return String.format("%s/director/miconsumo/consumogeneralwidget/%s/%s/AMT/%s/%s", getServers().get("op_server"), Integer.toString(codPais), Uri.encode(telefono), Uri.encode(MyHelper.getAppVersion()), Uri.encode(tokenString));
    }

    public static String getUrlSaldoPostpago(int codPais, String telefono, String tokenString, Context context) {
        return String.format("%s/director/consultasaldos/consultafacturas/%s/%s/AMT/%s/%s", getServers().get("op_server"), Integer.toString(codPais), Uri.encode(telefono), Uri.encode(MyHelper.getAppVersion()), Uri.encode(tokenString));
    }

}
