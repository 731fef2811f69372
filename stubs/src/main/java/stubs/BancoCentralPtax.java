package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replaces the central bank's PTAX quotation service (OData): CotacaoMoedaPeriodo answers the
 * quotations of a currency code published between two dates (MM-dd-yyyy, both included), from
 * the ones held in bcb-ptax.csv, in their order; an empty list for a code or period it does not
 * hold.
 */
public class BancoCentralPtax {

    private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("MM-dd-yyyy");

    /**
     * code;date time;buying;selling, as the data file has them.
     */
    private final List<String[]> cotacoes = new ArrayList<>();

    public static void start(String host, int port) throws IOException {
        BancoCentralPtax stub = new BancoCentralPtax();
        stub.load();
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/olinda/servico/PTAX/versao/v1/odata/", stub::handle);
        server.start();
    }

    private void load() throws IOException {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                BancoCentralPtax.class.getResourceAsStream("/bcb-ptax.csv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    cotacoes.add(line.trim().split(";"));
                }
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        Map<String, String> q = StubServers.query(ex.getRequestURI().getRawQuery());
        if (!ex.getRequestURI().getPath().endsWith("/CotacaoMoedaPeriodo(moeda=@moeda,dataInicial=@dataInicial,dataFinalCotacao=@dataFinalCotacao)")
                || q.get("@moeda") == null || q.get("@dataInicial") == null || q.get("@dataFinalCotacao") == null) {
            status = 400;
            body = "{\"error\":{\"message\":\"Requisicao invalida\"}}";
        } else {
            String moeda = unquote(q.get("@moeda"));
            LocalDate de = LocalDate.parse(unquote(q.get("@dataInicial")), DATA);
            LocalDate ate = LocalDate.parse(unquote(q.get("@dataFinalCotacao")), DATA);
            StringBuilder sb = new StringBuilder("{\"value\":[");
            String sep = "";
            for (String[] c : cotacoes) {
                LocalDate dia = LocalDate.parse(c[1].substring(0, 10));
                if (c[0].equals(moeda) && !dia.isBefore(de) && !dia.isAfter(ate)) {
                    sb.append(sep).append("{\"cotacaoCompra\":").append(c[2]).append(",\"cotacaoVenda\":").append(c[3])
                            .append(",\"dataHoraCotacao\":\"").append(c[1]).append("\"}");
                    sep = ",";
                }
            }
            body = sb.append("]}").toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String unquote(String s) {
        return s.replaceAll("^'|'$", "");
    }
}
