/*
 * distribuir(String, TaskProcessResult), called by subclasses, checks each configuration id for
 * existence and kind, finds its certificate through the configuration's values and builds
 * production-environment parameters. It then runs the private per-company loop for each company of
 * that configuration. The loop's only state is the company's ControleNSUDistribuicao row, saved
 * after each batch, so a later failure resumes from the last saved NSU. Problems are written into
 * the TaskProcessResult instead of being thrown, so one bad configuration or company does not stop
 * the others.
 */
package com.fenrevio.basementorservice.components.distribuicaodfe;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsDistribuicaoDFe;
import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ControleNSUDistribuicao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.sefaz.DocSefaz;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.empresa.CompEmpresa;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.configuracaocertificado.HelperConfiguracaoCertificado;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.controlensu.ServiceControleNSUDistribuicaoImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.filter.Filters;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The tax authority's distribution of documents to the companies they concern: for each
 * configuration id, with its certificate, each of its companies asks for the documents after the
 * last NSU it holds, stores them and keeps the new last NSU, until the service has no more.
 * Subclasses make the query and store the documents of their kind.
 */
public abstract class CompDistribuicaoDFe {

    /**
     * cStat: documents found; none found.
     */
    public static final String CSTAT_LOCALIZADO = "138";
    /**
     * Any cStat other than these two is reported as error 004 and ends that company's loop.
     */
    public static final String CSTAT_NENHUM = "137";

    @Autowired
    ServiceConfigServicosImpl serviceConfigServicos;
    @Autowired
    HelperConfigServicos helperConfigServicos;
    @Autowired
    ServiceConfiguracaoCertificadoImpl serviceConfigCertificado;
    @Autowired
    protected HelperConfiguracaoCertificado helperConfigCertificado;
    @Autowired
    CompEmpresa compEmpresa;
    @Autowired
    ServiceControleNSUDistribuicaoImpl serviceControleNSU;

    /**
     * One answer of the service.
     */
    public static class Lote {

        /**
         * Filled by lerRetDistDFeInt; ultNSU and maxNSU are 0 when the answer lacks them.
         */
        public String cStat;
        public String motivo;
        public long ultNSU;
        public long maxNSU;
        /**
         * Holds the documents in the order of the answer's docZip elements.
         */
        public final List<Documento> docs = new ArrayList<>();
    }

    /**
     * A document of an answer: its NSU, its schema (resNFe_v1.01, procNFe_v4.00...) or its access
     * key where the answer gives it, and its XML.
     */
    public static class Documento {

        public long nsu;
        public String schema;
        public String chave;
        public String xml;
    }

    /**
     * These three fields are set once by the constructor and select the configuration kind, the
     * NSU control and the message codes.
     */
    private final EnumConstConfigServicos tipoConfig;
    private final String tipoDocumento;
    private final String codigoMsg;

    /**
     * The kind of configuration served; NFE, CTE or NFSE, the kind of the NSU control; the task
     * number of the messages, e.g. "0022": codes E.TSK.0022.002..005 and M.TSK.0022.001.
     */
    protected CompDistribuicaoDFe(EnumConstConfigServicos tipoConfig, String tipoDocumento, String codigoMsg) {
        this.tipoConfig = tipoConfig;
        this.tipoDocumento = tipoDocumento;
        this.codigoMsg = codigoMsg;
    }

    /**
     * Asks for the documents after ultNSU; any exception it throws is caught by the per-company
     * loop and reported as error 005.
     */
    protected abstract Lote consultar(ParamsCertificado params, Empresa empresa, long ultNSU) throws Exception;

    /**
     * Stores a document for the company; false when it is of a kind that is not kept.
     */
    protected abstract boolean armazenar(Empresa empresa, Documento doc) throws Exception;

    /**
     * Ids are split by ToolString.splitString and stripped of non-digits before lookup, while
     * error 002 quotes each id as it was given.
     */
    protected void distribuir(String idsConfigServicos, TaskProcessResult result) {
        for (String idStr : ToolString.splitString(idsConfigServicos)) {
            ConfigServicos config = serviceConfigServicos.get(ToolString.onlyNumbers(idStr));
            if (config == null) {
                result.addError("E.TSK." + codigoMsg + ".002", idStr);
                continue;
            }
            // A configuration of another kind is reported with the fixed code E.TSK.0023.006,
            // whatever codigoMsg the subclass has.
            if (EnumConstConfigServicos.get(config.getChave()) != tipoConfig) {
                result.addError("E.TSK.0023.006", tipoConfig.getChave(), config.getChave());
                continue;
            }
            HelperConfigServicos h = helperConfigServicos.build(config);
            String idCert = ToolString.onlyNumbers(h.getValue(ConstantsDistribuicaoDFe.ID_CONFIGURACAO_CERTIFICADO.getChave()));
            ConfiguracaoCertificado cert = serviceConfigCertificado.get(idCert);
            if (cert == null) {
                result.addError("E.TSK." + codigoMsg + ".003", idCert);
                continue;
            }
            // Always asks for production-environment parameters, whatever the certificate also
            // holds.
            ParamsCertificado params = helperConfigCertificado.build(cert).getParamsCertificado(ConstAmbiente.PRODUCAO);
            // Companies come from the configuration's ID_EMPRESA value; result is passed along so
            // that CompEmpresa can record its own problems there.
            for (Empresa empresa : compEmpresa.getEmpresas(h.getValue(ConstantsDistribuicaoDFe.ID_EMPRESA.getChave()), result)) {
                distribuir(params, empresa, result);
            }
        }
    }

    private void distribuir(ParamsCertificado params, Empresa empresa, TaskProcessResult result) {
        // The row for this company and document kind holds the NSU that the first query starts
        // from.
        ControleNSUDistribuicao controle = serviceControleNSU.get(empresa, tipoDocumento);
        int recebidos = 0;
        try {
            // Ends on cStat 137, on any other non-138 status, or once ultNSU reaches maxNSU: with
            // ultNSU 50 and maxNSU 120 it queries again from 50, and at 120 it stops.
            while (true) {
                Lote lote = consultar(params, empresa, controle.getUltimoNSU());
                if (CSTAT_NENHUM.equals(lote.cStat)) {
                    break;
                }
                if (!CSTAT_LOCALIZADO.equals(lote.cStat)) {
                    result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK." + codigoMsg + ".004", empresa, lote.cStat, lote.motivo);
                    // Returns without the OK message; NSUs saved by earlier batches are kept.
                    return;
                }
                for (Documento doc : lote.docs) {
                    // Only documents that armazenar reports as stored add to the received count.
                    if (armazenar(empresa, doc)) {
                        recebidos++;
                    }
                }
                // The NSU moves forward only after every document of the batch is handled, so an
                // exception in armazenar leaves the previous NSU and the batch is asked for again
                // on the next run.
                controle.setUltimoNSU(lote.ultNSU);
                // Keeps the instance returned by the save for the next query and the final
                // message.
                controle = serviceControleNSU.saveOrUpdateFlush(controle);
                if (lote.ultNSU >= lote.maxNSU) {
                    break;
                }
            }
        } catch (Exception ex) {
            // TLogger logs a Throwable with its stack trace, while the task result gets only the
            // exception's message.
            TLogger.get(getClass()).error(ex);
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ERRO, "E.TSK." + codigoMsg + ".005", empresa, ex.getMessage());
            return;
        }
        // The OK message carries the company, the number of documents stored and the last NSU
        // saved.
        result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.TSK." + codigoMsg + ".001", empresa, recebidos, controle.getUltimoNSU());
    }

    /**
     * Reads a retDistDFeInt found in the answer (NF-e and CT-e distribution).
     */
    protected static Lote lerRetDistDFeInt(Element resposta) throws Exception {
        // Starts from the answer itself, which counts when it is the retDistDFeInt; the loop keeps
        // the last descendant of that name in document order, whatever its namespace.
        Element ret = resposta;
        for (Element e : resposta.getDescendants(Filters.element())) {
            if (e.getName().equals("retDistDFeInt")) {
                ret = e;
            }
        }
        Lote lote = new Lote();
        // Children are read in retDistDFeInt's own namespace, so elements in another namespace
        // come back null.
        lote.cStat = ret.getChildText("cStat", ret.getNamespace());
        lote.motivo = ret.getChildText("xMotivo", ret.getNamespace());
        lote.ultNSU = toLong(ret.getChildText("ultNSU", ret.getNamespace()));
        lote.maxNSU = toLong(ret.getChildText("maxNSU", ret.getNamespace()));
        Element docs = ret.getChild("loteDistDFeInt", ret.getNamespace());
        if (docs != null) {
            // Each docZip's NSU and schema are read from its attributes, and its trimmed text is
            // decompressed by DocSefaz into the document's XML.
            for (Element z : docs.getChildren("docZip", ret.getNamespace())) {
                Documento d = new Documento();
                d.nsu = toLong(z.getAttributeValue("NSU"));
                d.schema = z.getAttributeValue("schema");
                d.xml = DocSefaz.descompactar(z.getTextTrim());
                lote.docs.add(d);
            }
        }
        return lote;
    }

    private static long toLong(String s) {
        // Null or blank gives 0, and "000000000000042" gives 42; non-numeric text throws
        // NumberFormatException, which distribuir reports as error 005.
        return s == null || s.isBlank() ? 0L : Long.parseLong(s.trim());
    }

    protected static String cnpj(Empresa empresa) {
        // The CNPJ is reached through the company's pessoa and complemento, and a missing link
        // throws NullPointerException.
        return empresa.getPessoa().getComplemento().getCnpj();
    }
}
