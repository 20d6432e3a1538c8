/*
 * Describes one element of the prepaid reply's bolsas array: a code, a description, a balance and
 * an expiry date, all kept as the strings the server sent. Gson builds one instance per array
 * element while parsing SaldoPrepago, matching fields by their @SerializedName keys.
 */
package sv.telefonica.movistarwidget.jsonmodels.saldoprepago;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bolsa {
    @SerializedName("codBolsa")
    @Expose
    private String codBolsa;
    @SerializedName("descBolsa")
    @Expose
    private String descBolsa;
    @SerializedName("saldo")
    @Expose
    private String saldo;

    /**
     * Unparsed text; its date format is whatever the server sends.
     */
    @SerializedName("fecVencimiento")
    @Expose
    private String fecVencimiento;


    public String getCodBolsa() {
        return codBolsa;
    }

    public void setCodBolsa(String codBolsa) {
        this.codBolsa = codBolsa;
    }

    public String getDescBolsa() {
        return descBolsa;
    }

    public void setDescBolsa(String descBolsa) {
        this.descBolsa = descBolsa;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getFecVencimiento() {
        return fecVencimiento;
    }

    public void setFecVencimiento(String fecVencimiento) {
        this.fecVencimiento = fecVencimiento;
    }
}
