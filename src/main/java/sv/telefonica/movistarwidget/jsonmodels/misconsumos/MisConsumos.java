/*
 * Holds the parsed reply of the consumogeneralwidget request: a message object, an origin string,
 * a token and a list of ConsumoGeneral entries. ConsumedTask fills it with a plain Gson, which
 * ignores @Expose, so each field is matched only by its @SerializedName key, and hands it to its
 * listener.
 */
package sv.telefonica.movistarwidget.jsonmodels.misconsumos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import sv.telefonica.movistarwidget.jsonmodels.Mensaje;

public class MisConsumos {
        @SerializedName("mensaje")
        @Expose
        private Mensaje mensaje;

        @SerializedName("origen")
        @Expose
        private String origen;
        @SerializedName("token")
        @Expose
        private String token;

        @SerializedName("consumoGeneral")
        @Expose
        private List<ConsumoGeneral> consumoGeneral = null;

    public Mensaje getMensaje() {
        return mensaje;
    }

    public void setMensaje(Mensaje mensaje) {
        this.mensaje = mensaje;
    }

    public List<ConsumoGeneral> getConsumoGeneral() {
        return consumoGeneral;
    }

    public void setConsumoGeneral(List<ConsumoGeneral> consumoGeneral) {
        this.consumoGeneral = consumoGeneral;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Nested objects print through whatever toString Mensaje and ConsumoGeneral define.
        return "MisConsumos{" +
                "mensaje=" + mensaje +
                ", consumoGeneral=" + consumoGeneral +
                ", origen='" + origen + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
