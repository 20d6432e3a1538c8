/*
 * Gson model for a service result message. Each field is a string bound by @SerializedName to the
 * JSON key of the same name, and each carries @Expose, which matters only when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. The accessors just read and write the fields, and toString
 * lists all twelve fields in declaration order.
 */
package sv.telefonica.movistarwidget.jsonmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mensaje {
    /**
     * Kept as raw text, whatever the JSON value looks like. Nothing here parses or checks it, and
     * a key absent from the JSON leaves its field null.
     */
    @SerializedName("codResultado")
    @Expose
    private String codResultado;
    /**
     * Also plain text; the class attaches no meaning to its content and never compares it.
     */
    @SerializedName("mostrar")
    @Expose
    private String mostrar;
    @SerializedName("descripcion")
    @Expose
    private String descripcion;
    @SerializedName("origen")
    @Expose
    private String origen;
    @SerializedName("clase")
    @Expose
    private String clase;
    @SerializedName("metodo")
    @Expose
    private String metodo;
    @SerializedName("modulo")
    @Expose
    private String modulo;
    @SerializedName("excepcion")
    @Expose
    private String excepcion;
    /**
     * Like the fields above, these two hold whatever text the JSON supplies and are otherwise
     * untouched by this class.
     */
    @SerializedName("tuxedoEjecutado")
    @Expose
    private String tuxedoEjecutado;
    @SerializedName("tuxedoRespuesta")
    @Expose
    private String tuxedoRespuesta;
    /**
     * estadoRecarga and tipoExcepcion follow the same rules: text as received, and null when the
     * key is absent.
     */
    @SerializedName("estadoRecarga")
    @Expose
    private String estadoRecarga;
    @SerializedName("tipoExcepcion")
    @Expose
    private String tipoExcepcion;

    /**
     * Getters return the stored reference, and setters accept any value, null included, with no
     * checks or side effects.
     */
    public String getCodResultado() {
        return codResultado;
    }

    public void setCodResultado(String codResultado) {
        this.codResultado = codResultado;
    }

    public String getMostrar() {
        return mostrar;
    }

    public void setMostrar(String mostrar) {
        this.mostrar = mostrar;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public String getModulo() {
        return modulo;
    }

    public void setModulo(String modulo) {
        this.modulo = modulo;
    }

    public String getExcepcion() {
        return excepcion;
    }

    public void setExcepcion(String excepcion) {
        this.excepcion = excepcion;
    }

    public String getTuxedoEjecutado() {
        return tuxedoEjecutado;
    }

    public void setTuxedoEjecutado(String tuxedoEjecutado) {
        this.tuxedoEjecutado = tuxedoEjecutado;
    }

    public String getTuxedoRespuesta() {
        return tuxedoRespuesta;
    }

    public void setTuxedoRespuesta(String tuxedoRespuesta) {
        this.tuxedoRespuesta = tuxedoRespuesta;
    }


    public String getEstadoRecarga() {
        return estadoRecarga;
    }

    public void setEstadoRecarga(String estadoRecarga) {
        this.estadoRecarga = estadoRecarga;
    }

    public String getTipoExcepcion() {
        return tipoExcepcion;
    }

    public void setTipoExcepcion(String tipoExcepcion) {
        this.tipoExcepcion = tipoExcepcion;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as the word null inside the quotes, e.g.
        // codResultado='null', so a missing value and the text "null" look the same.
        return "Mensaje{" +
                "codResultado='" + codResultado + '\'' +
                ", mostrar='" + mostrar + '\'' +
                ", descripcion='" + descripcion + '\'' +
                ", origen='" + origen + '\'' +
                ", clase='" + clase + '\'' +
                ", metodo='" + metodo + '\'' +
                ", modulo='" + modulo + '\'' +
                ", excepcion='" + excepcion + '\'' +
                ", tuxedoEjecutado='" + tuxedoEjecutado + '\'' +
                ", tuxedoRespuesta='" + tuxedoRespuesta + '\'' +
                ", estadoRecarga='" + estadoRecarga + '\'' +
                ", tipoExcepcion='" + tipoExcepcion + '\'' +
                '}';
    }
}
