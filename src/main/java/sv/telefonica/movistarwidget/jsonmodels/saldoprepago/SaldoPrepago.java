/*
 * Holds the parsed reply of the request built by MyUrls.getUrlSaldoPrepago: a message object, a
 * list of Bolsa entries, a total and a token. PrepaidTask creates it with Gson from the response
 * body and passes it unchanged to its OnServiceListener.
 */
package sv.telefonica.movistarwidget.jsonmodels.saldoprepago;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import sv.telefonica.movistarwidget.jsonmodels.Mensaje;

public class SaldoPrepago {
    @SerializedName("mensaje")
    @Expose
    private Mensaje mensaje;
    /**
     * Null when the reply has no bolsas key, so callers must check before iterating.
     */
    @SerializedName("bolsas")
    @Expose
    private List<Bolsa> bolsas = null;
    /**
     * Kept as text; nothing here checks it against the sum of the Bolsa balances.
     */
    @SerializedName("saldoTotal")
    @Expose
    private String saldoTotal;
    @SerializedName("token")
    @Expose
    private String token;

    public Mensaje getMensaje() {
        return mensaje;
    }

    public void setMensaje(Mensaje mensaje) {
        this.mensaje = mensaje;
    }

    public List<Bolsa> getBolsas() {
        return bolsas;
    }

    public void setBolsas(List<Bolsa> bolsas) {
        this.bolsas = bolsas;
    }

    public String getSaldoTotal() {
        return saldoTotal;
    }

    public void setSaldoTotal(String saldoTotal) {
        this.saldoTotal = saldoTotal;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "SaldoPrepago{" +
                "mensaje=" + mensaje +
                ", bolsas=" + bolsas +
                ", saldoTotal='" + saldoTotal + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
