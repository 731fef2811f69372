/*
 * Reads fuelling records from an HTTP service as XML and turns each into a name-to-text map of its
 * child elements. That map goes, with the company's CTF options and whatever getConsumoAtivoCtf
 * returns for its NUMABAST, to CompConsumoAtivo, and the result is saved and flushed. The period
 * runs from the last logged CTF synchronisation, or ctf.dias days back (60 if unset), to the run's
 * start. Once logged, that start becomes the next run's beginning. The beans are fetched from the
 * Spring context when an instance is made.
 */
package com.fenrevio.basementorwebtasks.service.impl.ctf;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.components.consumo.CompConsumoAtivo;
import com.fenrevio.basementorservice.service.impl.consumoativo.ServiceConsumoAtivoImpl;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesctf.ServiceOpcoesCtfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementorwebtasks.constants.ConstantsConsumoEquipamento;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;
import org.springframework.core.env.Environment;

/**
 * Brings the fuellings of the companies' fleets at the CTF fuel control system (setting ctf.url)
 * in as asset consumptions: for each company with CTF options, the fuellings of its client code
 * since the last synchronisation (the last ctf.dias days at the first), one ConsumoAtivo each,
 * made or updated through CompConsumoAtivo; then the synchronisation is logged.
 */
class AuxGeraConsumoAtivoCtf {

    /**
     * Day, month, four-digit year and 24-hour time to the second, used for both ends of the
     * period.
     */
    private static final String DATA_HORA = "dd/MM/yyyy HH:mm:ss";

    private final ServiceOpcoesCtfImpl serviceOpcoesCtf = ConfApplicationContext.getBean(ServiceOpcoesCtfImpl.class);
    private final ServiceConsumoAtivoImpl serviceConsumoAtivo = ConfApplicationContext.getBean(ServiceConsumoAtivoImpl.class);
    private final ServiceLogSincronizacaoImpl serviceLogSincronizacao = ConfApplicationContext.getBean(ServiceLogSincronizacaoImpl.class);
    private final CompConsumoAtivo compConsumoAtivo = ConfApplicationContext.getBean(CompConsumoAtivo.class);
    private final Environment env = ConfApplicationContext.getBean(Environment.class);

    /**
     * A fuelling that cannot become a consumption (its vehicle or station is not registered)
     * stops no other: they are thrown together at the end, and the synchronisation is not logged,
     * so that the next run reads them again.
     */
    public void gerarFornecedorConsumoAtivoCtf() throws ExceptionJDom, ExceptionCTF, ExceptionWebService {
        // Taken once before any request, so every company is queried up to the same instant, and
        // that instant is what gets logged.
        Date dtFinal = new Date();
        LogSincronizacao ultimo = serviceLogSincronizacao.getUltimoLog(EnumConstConfigServicosTerceiros.INTEGRACAO_CTF);
        // Example: with no log and ctf.dias unset, a run at instant T reads T minus 60 days to T.
        // The next successful run then reads from T.
        Date dtInicial = (ultimo != null) ? ultimo.getDataSincronizacao()
                : ToolDate.previousDays(dtFinal, env.getProperty("ctf.dias", Integer.class, 60));
        List<String> falhas = new ArrayList<>();
        for (OpcoesCtf opcoesCtf : serviceOpcoesCtf.getOpcoesComCliente()) {
            // A web-service or parse failure is not caught here, so it ends the run unlogged and
            // leaves later companies unqueried.
            for (Element abastecimento : consultarAbastecimentos(opcoesCtf.getCodigoCliente(), dtInicial, dtFinal)) {
                Map<String, String> registro = new HashMap<>();
                // Keyed by child name with trimmed direct text. A repeated child name keeps only
                // its last value.
                abastecimento.getChildren().forEach(campo -> registro.put(campo.getName(), campo.getTextTrim()));
                try {
                    ConsumoAtivo consumo = serviceConsumoAtivo.getConsumoAtivoCtf(registro.get(ConstantsConsumoEquipamento.NUMABAST));
                    // Only ExceptionCTF is collected; any other exception from conversion or
                    // saving ends the run at once.
                    serviceConsumoAtivo.saveOrUpdateFlush(compConsumoAtivo.criarAtualizarConsumoAtivo(consumo, registro, opcoesCtf));
                } catch (ExceptionCTF ex) {
                    falhas.add(ex.getFormattedMessage());
                }
            }
        }
        if (!falhas.isEmpty()) {
            // Throwing here skips the log below, so the start of the period stays put and the same
            // window is read again on the next run.
            throw new ExceptionCTF("E.ERP.1902.003", String.join("\n", falhas));
        }
        // Reached even when no fuelling came back, so an empty run still moves the period forward.
        LogSincronizacao l = new LogSincronizacao();
        l.setChaveSincronizacao(EnumConstConfigServicosTerceiros.INTEGRACAO_CTF.getChave());
        l.setDataSincronizacao(dtFinal);
        serviceLogSincronizacao.saveOrUpdate(l);
    }

    /**
     * The ABASTECIMENTO elements of the service's answer for the client in the period; an ERRO
     * answer throws its text.
     */
    private List<Element> consultarAbastecimentos(String cliente, Date dtInicial, Date dtFinal) throws ExceptionJDom, ExceptionCTF, ExceptionWebService {
        // Each value is URL-encoded, so the date's "/" becomes %2F and its space becomes +.
        String url = env.getProperty("ctf.url") + "/abastecimentos?cliente=" + param(cliente)
                + "&dataInicial=" + param(ToolDate.dateToStr(dtInicial, DATA_HORA))
                + "&dataFinal=" + param(ToolDate.dateToStr(dtFinal, DATA_HORA));
        String xml;
        try {
            // 30 seconds to connect and 120 for the whole answer. The body is decoded as UTF-8
            // whatever the response declares.
            HttpResponse<String> resp = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build()
                    .send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(120)).GET().build(),
                            HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (resp.statusCode() != 200) {
                throw new ExceptionWebService("E.ERP.1902.001", cliente, "HTTP " + resp.statusCode());
            }
            xml = resp.body();
        } catch (IOException ex) {
            throw new ExceptionWebService("E.ERP.1902.001", ex, cliente, ex.getMessage());
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that catching cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new ExceptionWebService("E.ERP.1902.001", ex, cliente, ex.getMessage());
        }
        Element raiz = ToolJdom.getRootElement(xml);
        // An ERRO root carries the reason as its text; any other root is taken as the result list.
        if ("ERRO".equals(raiz.getName())) {
            throw new ExceptionCTF("E.ERP.1902.002", cliente, raiz.getTextTrim());
        }
        // Only direct ABASTECIMENTO children are returned; a root without them gives an empty
        // list.
        return raiz.getChildren("ABASTECIMENTO");
    }

    private static String param(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
