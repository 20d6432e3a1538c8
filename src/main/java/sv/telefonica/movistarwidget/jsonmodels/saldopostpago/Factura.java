package sv.telefonica.movistarwidget.jsonmodels.saldopostpago;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One invoice of the postpaid reply. The issue date is a raw String, shown as sent.
 */
public class Factura {
    @SerializedName("fechaEmision")
    @Expose
    private String fechaEmision;

    public String getFechaEmision() {
        return fechaEmision;
    }
}
