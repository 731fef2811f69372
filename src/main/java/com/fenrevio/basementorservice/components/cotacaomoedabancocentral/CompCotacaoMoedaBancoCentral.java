/*
 * consultarCotacao loads the currency in the transaction's current Hibernate session and asks
 * consultarPeriodo for the service's list over a window that ends today. It takes the last entry
 * of that list and upserts the single CotacaoMoeda for that currency and date. Each failure along
 * the way becomes an ExceptionCotacaoMoeda: 001 for an unknown currency or one without a symbol,
 * 002 for an empty list, and 003 for transport, status or parsing failures.
 */
package com.fenrevio.basementorservice.components.cotacaomoedabancocentral;

import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.moeda.ExceptionCotacaoMoeda;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The quotation of a currency from the central bank's PTAX service (OData, setting bcb.ptax.url):
 * the last quotation published in the days before today (setting bcb.ptax.dias, as none is
 * published on weekends and holidays), saved as the CotacaoMoeda of its date.
 */
@Component
@Transactional
public class CompCotacaoMoedaBancoCentral {

    private static final String PERIODO = "/CotacaoMoedaPeriodo(moeda=@moeda,dataInicial=@dataInicial,dataFinalCotacao=@dataFinalCotacao)";

    @Autowired
    private SessionFactory sessionFactory;
    @Autowired
    private Environment env;

    public CotacaoMoeda consultarCotacao(Long idMoeda) throws ExceptionCotacaoMoeda {
        Session session = sessionFactory.getCurrentSession();
        // A null id goes straight to the 001 error without a session lookup.
        Moeda moeda = idMoeda == null ? null : session.get(Moeda.class, idMoeda);
        if ((moeda == null) || !ToolMethods.isStrWithData(moeda.getSigla())) {
            throw new ExceptionCotacaoMoeda("E.ERP.1901.001", idMoeda);
        }
        JsonNode cotacoes = consultarPeriodo(moeda.getSigla());
        // An empty list happens when the service published nothing in the whole window, for
        // example when bcb.ptax.dias is shorter than a run of non-business days.
        if (cotacoes.size() == 0) {
            throw new ExceptionCotacaoMoeda("E.ERP.1901.002", idMoeda, moeda.getSigla());
        }
        // The service lists the quotations of the period in the order they were published.
        JsonNode ultima = cotacoes.get(cotacoes.size() - 1);
        // Keeps only the first ten characters of dataHoraCotacao, its yyyy-MM-dd part, so every
        // quotation of a given day maps to the same date.
        Date data = ToolDate.strToDate(ultima.path("dataHoraCotacao").asText().substring(0, 10), "yyyy-MM-dd");
        // Looks for an existing row with the same currency and day, so repeated calls update that
        // row instead of adding another; setMaxResults(1) stops uniqueResult from failing if
        // several rows match.
        CotacaoMoeda cot = session.createQuery("from CotacaoMoeda c where c.moeda = :moeda and c.dataCotacao = :data", CotacaoMoeda.class)
                .setParameter("moeda", moeda).setParameter("data", data).setMaxResults(1).uniqueResult();
        if (cot == null) {
            cot = new CotacaoMoeda();
            cot.setMoeda(moeda);
            cot.setDataCotacao(data);
        }
        // Jackson's asDouble yields 0.0 when a field is missing, so an entry without rates is
        // stored with zeros.
        cot.setCotacaoCompra(ultima.path("cotacaoCompra").asDouble());
        cot.setCotacaoVenda(ultima.path("cotacaoVenda").asDouble());
        session.saveOrUpdate(cot);
        return cot;
    }

    /**
     * The "value" list of the service's answer for the currency in the period up to today.
     */
    private JsonNode consultarPeriodo(String sigla) throws ExceptionCotacaoMoeda {
        // One instant is used for both ends of the window, so the start and end dates are computed
        // from the same moment.
        Date hoje = new Date();
        // Dates are written as MM-dd-yyyy and wrapped in single quotes as OData string literals,
        // then URL-encoded; without bcb.ptax.dias the start is ToolDate.previousDays(today, 10).
        String url = env.getProperty("bcb.ptax.url") + PERIODO
                + "?@moeda=" + param("'" + sigla + "'")
                + "&@dataInicial=" + param("'" + ToolDate.dateToStr(ToolDate.previousDays(hoje, env.getProperty("bcb.ptax.dias", Integer.class, 10)), "MM-dd-yyyy") + "'")
                + "&@dataFinalCotacao=" + param("'" + ToolDate.dateToStr(hoje, "MM-dd-yyyy") + "'")
                + "&$format=json";
        try {
            HttpResponse<String> resp = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build()
                    .send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60)).GET().build(),
                            HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Any status other than 200 is a failure, reported with the text "HTTP " and the
            // status, for example "HTTP 503".
            if (resp.statusCode() != 200) {
                throw new ExceptionCotacaoMoeda("E.ERP.1901.003", sigla, "HTTP " + resp.statusCode());
            }
            // path("value") gives a missing node when the field is absent, whose size is 0, so
            // consultarCotacao reports 002 rather than failing here.
            return ToolJson.readJson(resp.body(), JsonNode.class, null).path("value");
        } catch (IOException | ExceptionIO ex) {
            // The 003 raised for a bad status is neither of these types, so it passes through
            // these handlers unchanged.
            throw new ExceptionCotacaoMoeda("E.ERP.1901.003", ex, sigla, ex.getMessage());
        } catch (InterruptedException ex) {
            // Restores the thread's interrupt flag before converting the interruption into an
            // ExceptionCotacaoMoeda.
            Thread.currentThread().interrupt();
            throw new ExceptionCotacaoMoeda("E.ERP.1901.003", ex, sigla, ex.getMessage());
        }
    }

    /**
     * Form-style UTF-8 encoding turns a space into "+" and a single quote into "%27".
     */
    private static String param(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
