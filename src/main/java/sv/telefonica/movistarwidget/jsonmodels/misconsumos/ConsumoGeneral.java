/*
 * Gson model for one top-level entry, which nests its detail entries as a list of ConsumoDetalle
 * under the "consumoDetalle" key. Its string fields are bound to JSON keys of the same name and
 * kept as received, with no parsing of quantities or flags. Most share their names with
 * ConsumoDetalle's fields; etiqueta appears only here. The accessors read and write fields
 * directly, and toString prints every field and the nested list.
 */
package sv.telefonica.movistarwidget.jsonmodels.misconsumos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Relies on the implicit no-argument constructor, so Gson runs the field initializers, and any key
 * the JSON lacks leaves its field null.
 */
public class ConsumoGeneral {
    @SerializedName("tipoConsumo")
    @Expose
    private String tipoConsumo;
    /**
     * etiqueta is stored as received; no lookup or translation of the text happens here.
     */
    @SerializedName("etiqueta")
    @Expose
    private String etiqueta;
    @SerializedName("tipoAgrupacion")
    @Expose
    private String tipoAgrupacion;
    /**
     * Quantities are strings, so totals across the detail list need the caller to parse each value
     * and handle null or non-numeric text.
     */
    @SerializedName("cantidadInicial")
    @Expose
    private String cantidadInicial;
    @SerializedName("cantidadConsumida")
    @Expose
    private String cantidadConsumida;
    @SerializedName("cantidadExcedente")
    @Expose
    private String cantidadExcedente;
    /**
     * cantidadDisponible and cantidadAcumuladoDisponible are independent fields. Nothing here ties
     * one to the other, or to cantidadInicial minus cantidadConsumida.
     */
    @SerializedName("cantidadDisponible")
    @Expose
    private String cantidadDisponible;
    @SerializedName("cantidadAcumuladoDisponible")
    @Expose
    private String cantidadAcumuladoDisponible;
    /**
     * Formatted values are stored separately from the raw quantities, so changing a cantidad field
     * does not update its formato partner.
     */
    @SerializedName("formatoCantidadExcedente")
    @Expose
    private String formatoCantidadExcedente;
    @SerializedName("formatoCantidadInicial")
    @Expose
    private String formatoCantidadInicial;
    @SerializedName("formatoCantidadConsumida")
    @Expose
    private String formatoCantidadConsumida;
    @SerializedName("formatoCantidadDisponible")
    @Expose
    private String formatoCantidadDisponible;
    @SerializedName("formatoCantidadAcumuladoDisponible")
    @Expose
    private String formatoCantidadAcumuladoDisponible;
    /**
     * Flags are text: a JSON true becomes "true", and any other token is kept as written.
     */
    @SerializedName("flagInfinito")
    @Expose
    private String flagInfinito;
    @SerializedName("flagGratuito")
    @Expose
    private String flagGratuito;
    /**
     * The explicit null matches the default. If the key is absent or null in the JSON, the list
     * stays null, so callers need a null check before iterating. An empty JSON array gives an
     * empty list.
     */
    @SerializedName("consumoDetalle")
    @Expose
    private List<ConsumoDetalle> consumoDetalle = null;

    public String getTipoConsumo() {
        return tipoConsumo;
    }

    public void setTipoConsumo(String tipoConsumo) {
        this.tipoConsumo = tipoConsumo;
    }

    public String getEtiqueta() {
        return etiqueta;
    }

    public void setEtiqueta(String etiqueta) {
        this.etiqueta = etiqueta;
    }

    public String getTipoAgrupacion() {
        return tipoAgrupacion;
    }

    public void setTipoAgrupacion(String tipoAgrupacion) {
        this.tipoAgrupacion = tipoAgrupacion;
    }

    public String getCantidadInicial() {
        return cantidadInicial;
    }

    public void setCantidadInicial(String cantidadInicial) {
        this.cantidadInicial = cantidadInicial;
    }

    public String getCantidadConsumida() {
        return cantidadConsumida;
    }

    public void setCantidadConsumida(String cantidadConsumida) {
        this.cantidadConsumida = cantidadConsumida;
    }

    public String getCantidadExcedente() {
        return cantidadExcedente;
    }

    public void setCantidadExcedente(String cantidadExcedente) {
        this.cantidadExcedente = cantidadExcedente;
    }

    public String getCantidadDisponible() {
        return cantidadDisponible;
    }

    public void setCantidadDisponible(String cantidadDisponible) {
        this.cantidadDisponible = cantidadDisponible;
    }

    public String getCantidadAcumuladoDisponible() {
        return cantidadAcumuladoDisponible;
    }

    public void setCantidadAcumuladoDisponible(String cantidadAcumuladoDisponible) {
        this.cantidadAcumuladoDisponible = cantidadAcumuladoDisponible;
    }

    public String getFormatoCantidadExcedente() {
        return formatoCantidadExcedente;
    }

    public void setFormatoCantidadExcedente(String formatoCantidadExcedente) {
        this.formatoCantidadExcedente = formatoCantidadExcedente;
    }

    public String getFormatoCantidadInicial() {
        return formatoCantidadInicial;
    }

    public void setFormatoCantidadInicial(String formatoCantidadInicial) {
        this.formatoCantidadInicial = formatoCantidadInicial;
    }

    public String getFormatoCantidadConsumida() {
        return formatoCantidadConsumida;
    }

    public void setFormatoCantidadConsumida(String formatoCantidadConsumida) {
        this.formatoCantidadConsumida = formatoCantidadConsumida;
    }

    public String getFormatoCantidadDisponible() {
        return formatoCantidadDisponible;
    }

    public void setFormatoCantidadDisponible(String formatoCantidadDisponible) {
        this.formatoCantidadDisponible = formatoCantidadDisponible;
    }

    public String getFormatoCantidadAcumuladoDisponible() {
        return formatoCantidadAcumuladoDisponible;
    }

    public void setFormatoCantidadAcumuladoDisponible(String formatoCantidadAcumuladoDisponible) {
        this.formatoCantidadAcumuladoDisponible = formatoCantidadAcumuladoDisponible;
    }

    public String getFlagInfinito() {
        return flagInfinito;
    }

    public void setFlagInfinito(String flagInfinito) {
        this.flagInfinito = flagInfinito;
    }

    public String getFlagGratuito() {
        return flagGratuito;
    }

    public void setFlagGratuito(String flagGratuito) {
        this.flagGratuito = flagGratuito;
    }

    /**
     * Returns the field itself, not a copy, so changes made to the returned list show up in this
     * object and in toString.
     */
    public List<ConsumoDetalle> getConsumoDetalle() {
        return consumoDetalle;
    }

    /**
     * Stores the given reference as is; null, empty lists and lists holding null entries are all
     * accepted.
     */
    public void setConsumoDetalle(List<ConsumoDetalle> consumoDetalle) {
        this.consumoDetalle = consumoDetalle;
    }

    @Override
    public String toString() {
        // Scalar fields print quoted, with null shown as 'null'. The list prints unquoted through
        // List.toString, which calls ConsumoDetalle.toString for each element, and a null list
        // prints as null.
        return "ConsumoGeneral{" +
                "tipoConsumo='" + tipoConsumo + '\'' +
                ", etiqueta='" + etiqueta + '\'' +
                ", tipoAgrupacion='" + tipoAgrupacion + '\'' +
                ", cantidadInicial='" + cantidadInicial + '\'' +
                ", cantidadConsumida='" + cantidadConsumida + '\'' +
                ", cantidadExcedente='" + cantidadExcedente + '\'' +
                ", cantidadDisponible='" + cantidadDisponible + '\'' +
                ", cantidadAcumuladoDisponible='" + cantidadAcumuladoDisponible + '\'' +
                ", formatoCantidadExcedente='" + formatoCantidadExcedente + '\'' +
                ", formatoCantidadInicial='" + formatoCantidadInicial + '\'' +
                ", formatoCantidadConsumida='" + formatoCantidadConsumida + '\'' +
                ", formatoCantidadDisponible='" + formatoCantidadDisponible + '\'' +
                ", formatoCantidadAcumuladoDisponible='" + formatoCantidadAcumuladoDisponible + '\'' +
                ", flagInfinito='" + flagInfinito + '\'' +
                ", flagGratuito='" + flagGratuito + '\'' +
                ", consumoDetalle=" + consumoDetalle +
                '}';
    }
}
