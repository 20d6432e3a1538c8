// Stand-in for the operator's web service that the widget's tasks call (see MyUrls): a small
// HTTP server on 127.0.0.1 that answers the consumption, prepaid balance and invoice requests
// from a JSON data file of lines (see lines.json beside this file). Each reply is built from the
// request and the data: a known line with its current token gets codResultado "0" and a new
// token, which the next request must carry; another token gets "-1107" (login timeout); an
// unknown line gets "-1", and a request the line's plan does not have gets "-2".
package operator;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class OperatorServer {
    static class Consumo {
        String etiqueta, unidad, tipoConsumo;
        double inicial, consumido;
        boolean infinito, gratuito;
    }

    static class Bolsa {
        String descBolsa, fecVencimiento;
        double saldo;
    }

    static class Factura {
        String fechaEmision, fechaVencimiento;
        double monto;
        boolean pagada;
    }

    static class Line {
        int pais;
        String telefono, token;
        List<Consumo> consumos = new ArrayList<>();
        List<Bolsa> bolsas;
        List<Factura> facturas;
    }

    static class Data {
        List<Line> lines;
    }

    private final Gson gson = new Gson();
    private final Map<String, Line> lines = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final HttpServer server;

    public OperatorServer(Reader data) throws IOException {
        for (Line line : gson.fromJson(data, Data.class).lines) {
            lines.put(line.pais + "/" + line.telefono, line);
            tokens.put(line.pais + "/" + line.telefono, line.token);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app as its op_server. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/director";
    }

    /** The token that the line's next request must carry. */
    public synchronized String token(int pais, String telefono) {
        return tokens.get(pais + "/" + telefono);
    }

    public void stop() {
        server.stop(0);
    }

    // Paths end in /{service}/{operation}/{pais}/{telefono}/AMT/{version}/{token}.
    private void handle(HttpExchange exchange) throws IOException {
        String[] s = exchange.getRequestURI().getPath().split("/");
        int n = s.length;
        String operation = n >= 7 ? s[n - 7] + "/" + s[n - 6] : "";
        Map<String, Object> reply;
        if (operation.equals("miconsumo/consumogeneralwidget") || operation.equals("consultasaldos/consultasaldoprepago") || operation.equals("consultasaldos/consultafacturas")) {
            reply = answer(operation, s[n - 5] + "/" + s[n - 4], s[n - 1]);
        } else {
            reply = null;
        }
        byte[] body = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Map<String, Object> answer(String operation, String key, String token) {
        Line line = lines.get(key);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (line == null) {
            reply.put("mensaje", mensaje("-1", "Línea no encontrada"));
            return reply;
        }
        if (!token.equals(tokens.get(key))) {
            reply.put("mensaje", mensaje("-1107", "Sesión expirada"));
            return reply;
        }
        if (operation.endsWith("consultasaldoprepago") && line.bolsas == null || operation.endsWith("consultafacturas") && line.facturas == null) {
            reply.put("mensaje", mensaje("-2", "Consulta no disponible para la línea"));
            return reply;
        }
        String newToken = UUID.randomUUID().toString();
        tokens.put(key, newToken);
        reply.put("mensaje", mensaje("0", "OK"));
        reply.put("token", newToken);
        if (operation.endsWith("consumogeneralwidget")) {
            List<Map<String, String>> entries = new ArrayList<>();
            for (Consumo c : line.consumos) {
                double excess = Math.max(0, c.consumido - c.inicial);
                double available = Math.max(0, c.inicial - c.consumido);
                Map<String, String> e = new LinkedHashMap<>();
                e.put("tipoConsumo", c.tipoConsumo);
                e.put("etiqueta", c.etiqueta);
                e.put("cantidadInicial", number(c.inicial));
                e.put("cantidadConsumida", number(c.consumido));
                e.put("cantidadExcedente", number(excess));
                e.put("cantidadDisponible", number(available));
                e.put("formatoCantidadInicial", number(c.inicial) + " " + c.unidad);
                e.put("formatoCantidadConsumida", number(c.consumido) + " " + c.unidad);
                e.put("formatoCantidadExcedente", number(excess) + " " + c.unidad);
                e.put("formatoCantidadDisponible", number(available) + " " + c.unidad);
                e.put("flagInfinito", c.infinito ? "1" : "0");
                e.put("flagGratuito", c.gratuito ? "1" : "0");
                entries.add(e);
            }
            reply.put("consumoGeneral", entries);
        } else if (operation.endsWith("consultasaldoprepago")) {
            double total = 0;
            List<Map<String, String>> bolsas = new ArrayList<>();
            for (Bolsa b : line.bolsas) {
                total += b.saldo;
                Map<String, String> e = new LinkedHashMap<>();
                e.put("descBolsa", b.descBolsa);
                e.put("saldo", money(b.saldo));
                e.put("fecVencimiento", b.fecVencimiento);
                bolsas.add(e);
            }
            reply.put("bolsas", bolsas);
            reply.put("saldoTotal", money(total));
        } else {
            double pending = 0, overdue = 0;
            List<Map<String, String>> facturas = new ArrayList<>();
            for (Factura f : line.facturas) {
                if (!f.pagada) {
                    pending += f.monto;
                    if (LocalDate.parse(f.fechaVencimiento).isBefore(LocalDate.now())) {
                        overdue += f.monto;
                    }
                }
                Map<String, String> e = new LinkedHashMap<>();
                e.put("fechaEmision", f.fechaEmision);
                facturas.add(e);
            }
            reply.put("cantidadRegistrosResultado", Integer.toString(facturas.size()));
            reply.put("factura", facturas);
            reply.put("saldoPagar", money(pending));
            reply.put("saldoMora", money(overdue));
        }
        return reply;
    }

    private static Map<String, String> mensaje(String code, String description) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("codResultado", code);
        m.put("descripcion", description);
        return m;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
    }

    private static String money(double value) {
        return String.format(Locale.US, "$%.2f", value);
    }

    /** Starts the server with the data file given (lines.json here by default) until stopped. */
    public static void main(String[] args) throws IOException {
        OperatorServer server = new OperatorServer(new FileReader(args.length > 0 ? args[0] : "stubs/operator/lines.json", StandardCharsets.UTF_8));
        System.out.println("op_server=" + server.getUrl());
    }
}
