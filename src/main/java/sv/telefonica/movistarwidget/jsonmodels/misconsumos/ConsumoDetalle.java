/*
 * Gson model for the entries that ConsumoGeneral holds in its consumoDetalle list. Every field,
 * quantities and flags included, is a string bound to the JSON key of the same name. The class
 * stores values exactly as received and does no parsing, arithmetic or validation. It repeats most
 * of ConsumoGeneral's quantity and format fields and adds tipo, codigoPass, codServSuplIdProdOfer,
 * codProdContratado, cantidadContratada, fechaVencimiento, codigosTipBonos and descripcion.
 * toString prints all twenty-two fields.
 */
package sv.telefonica.movistarwidget.jsonmodels.misconsumos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, which Gson uses, so fields start as null and stay
 * null for any key the JSON omits.
 */
public class ConsumoDetalle {

    /**
     * tipoConsumo and tipoAgrupacion use the same JSON keys as ConsumoGeneral, so the same text
     * can be compared between a parent entry and its details.
     */
    @SerializedName("tipoConsumo")
    @Expose
    private String tipoConsumo;
    @SerializedName("tipo")
    @Expose
    private String tipo;
    @SerializedName("tipoAgrupacion")
    @Expose
    private String tipoAgrupacion;
    /**
     * Codes are kept as text, so leading zeros or non-digit characters survive unchanged.
     */
    @SerializedName("codigoPass")
    @Expose
    private String codigoPass;
    @SerializedName("codServSuplIdProdOfer")
    @Expose
    private String codServSuplIdProdOfer;
    @SerializedName("codProdContratado")
    @Expose
    private String codProdContratado;
    /**
     * The cantidad fields hold numbers as text. A caller doing arithmetic must parse them itself
     * and cope with null or non-numeric text, since nothing here checks them.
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
    @SerializedName("cantidadAcumuladoDisponible")
    @Expose
    private String cantidadAcumuladoDisponible;
    /**
     * JSON numbers still land here as text, because Gson's string adapter reads a number token in
     * its printed form; 12.50 stays "12.50".
     */
    @SerializedName("cantidadDisponible")
    @Expose
    private String cantidadDisponible;
    /**
     * Each formato field sits beside a cantidad field of matching name. The class keeps no link
     * between the two, so a setter changes one without touching the other.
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
    /**
     * formatoCantidadAcumuladoDisponible and formatoCantidadDisponible pair in the same way with
     * cantidadAcumuladoDisponible and cantidadDisponible.
     */
    @SerializedName("formatoCantidadAcumuladoDisponible")
    @Expose
    private String formatoCantidadAcumuladoDisponible;
    @SerializedName("formatoCantidadDisponible")
    @Expose
    private String formatoCantidadDisponible;
    /**
     * cantidadContratada exists only in this class, not in ConsumoGeneral.
     */
    @SerializedName("cantidadContratada")
    @Expose
    private String cantidadContratada;
    /**
     * Flags are strings, not booleans; a JSON true arrives as the text true. The class attaches no
     * meaning to the text, so callers decide which values count as set.
     */
    @SerializedName("flagInfinito")
    @Expose
    private String flagInfinito;
    @SerializedName("flagGratuito")
    @Expose
    private String flagGratuito;
    /**
     * Kept as unparsed text; no date format is assumed or checked here.
     */
    @SerializedName("fechaVencimiento")
    @Expose
    private String fechaVencimiento;
    /**
     * A single string rather than a list, so any splitting of its content is left to the caller.
     */
    @SerializedName("codigosTipBonos")
    @Expose
    private String codigosTipBonos;
    /**
     * descripcion shares its key name with Mensaje's field, but the two classes have no link in
     * code.
     */
    @SerializedName("descripcion")
    @Expose
    private String descripcion;

    /**
     * Getters return the stored references, and setters overwrite them with no checks, so null is
     * accepted everywhere.
     */
    public String getTipoConsumo() {
        return tipoConsumo;
    }

    public void setTipoConsumo(String tipoConsumo) {
        this.tipoConsumo = tipoConsumo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipoAgrupacion() {
        return tipoAgrupacion;
    }

    public void setTipoAgrupacion(String tipoAgrupacion) {
        this.tipoAgrupacion = tipoAgrupacion;
    }

    public String getCodigoPass() {
        return codigoPass;
    }

    public void setCodigoPass(String codigoPass) {
        this.codigoPass = codigoPass;
    }

    public String getCodServSuplIdProdOfer() {
        return codServSuplIdProdOfer;
    }

    public void setCodServSuplIdProdOfer(String codServSuplIdProdOfer) {
        this.codServSuplIdProdOfer = codServSuplIdProdOfer;
    }

    public String getCodProdContratado() {
        return codProdContratado;
    }

    public void setCodProdContratado(String codProdContratado) {
        this.codProdContratado = codProdContratado;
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

    public String getCantidadAcumuladoDisponible() {
        return cantidadAcumuladoDisponible;
    }

    public void setCantidadAcumuladoDisponible(String cantidadAcumuladoDisponible) {
        this.cantidadAcumuladoDisponible = cantidadAcumuladoDisponible;
    }

    public String getCantidadDisponible() {
        return cantidadDisponible;
    }

    public void setCantidadDisponible(String cantidadDisponible) {
        this.cantidadDisponible = cantidadDisponible;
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

    public String getFormatoCantidadAcumuladoDisponible() {
        return formatoCantidadAcumuladoDisponible;
    }

    public void setFormatoCantidadAcumuladoDisponible(String formatoCantidadAcumuladoDisponible) {
        this.formatoCantidadAcumuladoDisponible = formatoCantidadAcumuladoDisponible;
    }

    public String getFormatoCantidadDisponible() {
        return formatoCantidadDisponible;
    }

    public void setFormatoCantidadDisponible(String formatoCantidadDisponible) {
        this.formatoCantidadDisponible = formatoCantidadDisponible;
    }

    public String getCantidadContratada() {
        return cantidadContratada;
    }

    public void setCantidadContratada(String cantidadContratada) {
        this.cantidadContratada = cantidadContratada;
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

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getCodigosTipBonos() {
        return codigosTipBonos;
    }

    public void setCodigosTipBonos(String codigosTipBonos) {
        this.codigosTipBonos = codigosTipBonos;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, e.g. tipo='null'; fields appear
        // in declaration order.
        return "ConsumoDetalle{" +
                "tipoConsumo='" + tipoConsumo + '\'' +
                ", tipo='" + tipo + '\'' +
                ", tipoAgrupacion='" + tipoAgrupacion + '\'' +
                ", codigoPass='" + codigoPass + '\'' +
                ", codServSuplIdProdOfer='" + codServSuplIdProdOfer + '\'' +
                ", codProdContratado='" + codProdContratado + '\'' +
                ", cantidadInicial='" + cantidadInicial + '\'' +
                ", cantidadConsumida='" + cantidadConsumida + '\'' +
                ", cantidadExcedente='" + cantidadExcedente + '\'' +
                ", cantidadAcumuladoDisponible='" + cantidadAcumuladoDisponible + '\'' +
                ", cantidadDisponible='" + cantidadDisponible + '\'' +
                ", formatoCantidadExcedente='" + formatoCantidadExcedente + '\'' +
                ", formatoCantidadInicial='" + formatoCantidadInicial + '\'' +
                ", formatoCantidadConsumida='" + formatoCantidadConsumida + '\'' +
                ", formatoCantidadAcumuladoDisponible='" + formatoCantidadAcumuladoDisponible + '\'' +
                ", formatoCantidadDisponible='" + formatoCantidadDisponible + '\'' +
                ", cantidadContratada='" + cantidadContratada + '\'' +
                ", flagInfinito='" + flagInfinito + '\'' +
                ", flagGratuito='" + flagGratuito + '\'' +
                ", fechaVencimiento='" + fechaVencimiento + '\'' +
                ", codigosTipBonos='" + codigosTipBonos + '\'' +
                ", descripcion='" + descripcion + '\'' +
                '}';
    }
}
