/*
 * Carries the parsed reply of the invoices request built by MyUrls.getUrlSaldoPostpago: a message
 * object, a token, balance and installment figures, and a list of Factura entries. PostpaidTask
 * creates it with a plain Gson, which ignores @Expose, so each field is matched only by its
 * @SerializedName key. Amounts and counts stay as the strings the server sent, and callers parse
 * them if they need numbers.
 */
package sv.telefonica.movistarwidget.jsonmodels.saldopostpago;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import sv.telefonica.movistarwidget.jsonmodels.Mensaje;

public class SaldoPostpago {

    @SerializedName("mensaje")
    @Expose
    private Mensaje mensaje;

    /**
     * A count sent as text; nothing here checks it against the size of the factura list.
     */
    @SerializedName("cantidadRegistrosResultado")
    @Expose
    private String cantidadRegistrosResultado;
    /**
     * Amount fields keep the server's text exactly; converting them is left to the caller and
     * fails on any non-numeric value.
     */
    @SerializedName("saldoPagar")
    @Expose
    private String saldoPagar;
    @SerializedName("saldoMora")
    @Expose
    private String saldoMora;
    /**
     * MyHelper.updateToken stores a token like this in the preferences the tasks read, skipping
     * null or blank values.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("saldoFinanciamiento")
    @Expose
    private String saldoFinanciamiento;
    @SerializedName("numCuota")
    @Expose
    private String numCuota;
    @SerializedName("montoCuota")
    @Expose
    private String montoCuota;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("factura")
    @Expose
    private List<Factura> factura = null;

    public Mensaje getMensaje() {
        return mensaje;
    }

    public void setMensaje(Mensaje mensaje) {
        this.mensaje = mensaje;
    }

    public List<Factura> getFactura() {
        return factura;
    }

    public void setFactura(List<Factura> factura) {
        this.factura = factura;
    }

    public String getCantidadRegistrosResultado() {
        return cantidadRegistrosResultado;
    }

    public void setCantidadRegistrosResultado(String cantidadRegistrosResultado) {
        this.cantidadRegistrosResultado = cantidadRegistrosResultado;
    }

    public String getSaldoPagar() {
        return saldoPagar;
    }

    public void setSaldoPagar(String saldoPagar) {
        this.saldoPagar = saldoPagar;
    }

    public String getSaldoMora() {
        return saldoMora;
    }

    public void setSaldoMora(String saldoMora) {
        this.saldoMora = saldoMora;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSaldoFinanciamiento() {
        return saldoFinanciamiento;
    }

    public void setSaldoFinanciamiento(String saldoFinanciamiento) {
        this.saldoFinanciamiento = saldoFinanciamiento;
    }

    public String getNumCuota() {
        return numCuota;
    }

    public void setNumCuota(String numCuota) {
        this.numCuota = numCuota;
    }

    public String getMontoCuota() {
        return montoCuota;
    }

    public void setMontoCuota(String montoCuota) {
        this.montoCuota = montoCuota;
    }
}
