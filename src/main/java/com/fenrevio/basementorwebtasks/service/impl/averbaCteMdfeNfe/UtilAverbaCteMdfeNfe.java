/*
 * Runs one batch of averbação for approved and cancelled CT-e, MDF-e and NF-e records.
 * averbaCteMdfeNfe picks the enabled kinds, and each kind runs once per series. Every run follows
 * the same chain: two DAO queries (approved, cancelled) limited by MAX_REG_POR_VEZ, then an XML
 * envelope rebuilt from the stored document and its return, then one call per document to
 * DocAverbaCteMdfeNfe, then an AverbacaoCte saved on success or an ErroAverbacaoCte on failure.
 * Between steps each document travels as a HashMap keyed "xml", "cte"/"mdfe"/"nfe", and later
 * "averbacao" and "tipoAverbacao", where 0 marks the approved path and 1 the cancelled path. Every
 * saved success or error also becomes a line in the TaskProcessResult given to the constructor.
 */
package com.fenrevio.basementorwebtasks.service.impl.averbaCteMdfeNfe;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.AverbacaoCte;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementor.model.vo.ErroDetalheAverbacao;
import com.fenrevio.basementor.model.vo.EventoCancelamentoManifestoCte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ProtocoloAverbacao;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.ErroProcesso;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.Retorno;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.RetornoMDFe;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.SuccessProcesso;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.SuccessProcessoMDFe;
import com.fenrevio.basementorclientwebservices.components.DocAverbaCteMdfeNfe;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.interfaces.ServiceAverbacaoCte;
import com.fenrevio.basementorservice.service.interfaces.ServiceErroAverbacaoCte;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskAverbaCteMdfeNfe;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.model.XMLManifestoCte;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLManifestoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFePropria;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.output.XMLOutputter;

/**
 * Métodos relacionados ao envio e recebimemnto de documentos que são averbados por ctes ou mdfes
 */
public class UtilAverbaCteMdfeNfe {

    /**
     * Static, so one logger serves all instances; it is used only for exceptions caught while
     * loading or building XML.
     */
    private static final TLogger logger = TLogger.get(UtilAverbaCteMdfeNfe.class);
    /**
     * Shared output of the whole run: addSuccesToResult and addErrorToResult append one detail
     * line per saved record, so the caller reads every outcome from the object it passed in.
     */
    private final TaskProcessResult result;
    /**
     * Batch size passed to every DAO query. Each series pass asks for up to 50 approved and up to
     * 50 cancelled records per kind. With serieCte "1;2", one CTe call can send up to 2 × (50 +
     * 50) = 200 documents if the DAO honours the limit.
     */
    private final int MAX_REG_POR_VEZ = 50;
    private final DaoTaskAverbaCteMdfeNfe daoTaskAverbaCteMdfeNfe;
    private final ServiceXMLCTe serviceXMLCTe;
    private final ServiceXMLEventoCTe serviceXMLEventoCTe;
    private final ServiceXMLManifestoCTe serviceXMLManifestoCTe;
    private final ServiceXMLNFePropria serviceXMLNFePropria;
    private final ServiceErroAverbacaoCte serviceErroAverbacaoCte;
    private final DocAverbaCteMdfeNfe docAverbaCteMdfeNfe;
    private final ServiceAverbacaoCte serviceAverbacaoCte;

    /**
     * All collaborators are fetched from ConfApplicationContext once, here, so the Spring context
     * must already be started when this object is created. The same beans are then reused by every
     * call.
     */
    public UtilAverbaCteMdfeNfe(TaskProcessResult result) {
        this.daoTaskAverbaCteMdfeNfe = ConfApplicationContext.getBean(DaoTaskAverbaCteMdfeNfe.class);
        this.serviceXMLCTe = ConfApplicationContext.getBean(ServiceXMLCTe.class);
        this.serviceXMLEventoCTe = ConfApplicationContext.getBean(ServiceXMLEventoCTe.class);
        this.serviceXMLManifestoCTe = ConfApplicationContext.getBean(ServiceXMLManifestoCTe.class);
        this.serviceXMLNFePropria = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        this.serviceErroAverbacaoCte = ConfApplicationContext.getBean(ServiceErroAverbacaoCte.class);
        this.docAverbaCteMdfeNfe = ConfApplicationContext.getBean(DocAverbaCteMdfeNfe.class);
        this.serviceAverbacaoCte = ConfApplicationContext.getBean(ServiceAverbacaoCte.class);
        this.result = result;
    }

    /**
     * Entry point. synchronized makes calls on one instance run one after another, since they
     * share result and the collaborators. Kinds run in fixed order CTe, MDFe, NFe, each only when
     * its flag equals EnumConstantsMentorSimNao.SIM by ToolMethods.isEquals, and the same usuario,
     * senha and codAtm go to all three. Nothing here catches exceptions, so one thrown by a DAO
     * query, a send or a save stops the remaining series and kinds of this call.
     */
    synchronized void averbaCteMdfeNfe(
            Short averbarCte, Short averbarMdfe, Short averbarNfe, String serieCte
            , Long idInicialCte, String serieMdfe, Long idInicialMdfe
            , String serieNfe, Long idInicialNfe, String usuario, String senha, String codAtm) {

        if (ToolMethods.isEquals(averbarCte, EnumConstantsMentorSimNao.SIM.value)) {
            averbaCte(serieCte, idInicialCte, usuario, senha, codAtm);
        }

        if (ToolMethods.isEquals(averbarMdfe, EnumConstantsMentorSimNao.SIM.value)) {
            averbaMdfe(serieMdfe, idInicialMdfe, usuario, senha, codAtm);
        }

        if (ToolMethods.isEquals(averbarNfe, EnumConstantsMentorSimNao.SIM.value)) {
            averbaNfe(serieNfe, idInicialNfe, usuario, senha, codAtm);
        }


    }

    /**
     * serieCte is a ';'-separated list, and each token runs a full pass with the same
     * idInicialCte. For "1;3" this calls averbaCteInternal("1", …) then ("3", …); StringTokenizer
     * skips empty tokens, so "1;;3" gives the same two passes. When isStrWithData reports no text,
     * one pass runs with null, which picks the unfiltered DAO queries.
     */
    private void averbaCte(String serieCte, Long idInicialCte, String usuario, String senha, String codAtm) {
        if (ToolMethods.isStrWithData(serieCte)) {
            StringTokenizer sk = new StringTokenizer(serieCte, ";");
            while (sk.hasMoreTokens()) {
                String serie = sk.nextToken();
                averbaCteInternal(serie, idInicialCte, usuario, senha, codAtm);
            }
        } else {
            averbaCteInternal(null, idInicialCte, usuario, senha, codAtm);
        }
    }

    /**
     * Both lists are queried before any XML is built. Records whose XML could not be built were
     * already saved as errors and are absent from xmlCtes, so they are never sent.
     */
    private void averbaCteInternal(String serieCte, Long idInicialCte, String usuario, String senha, String codAtm) {
        //"Pesquisa os CTes aprovados para averbar."
        List<Cte> ctes = pesquisarCteAprovadosParaAverbar(idInicialCte, serieCte);
        //"Pesquisa os CTes cancelados para averbar."
        List<EvtCTeCancelamento> ctesCancelados = pesquisarCteCanceladosParaAverbar(idInicialCte, serieCte);
        //"Pesquisar o XML do CTe."
        List xmlCtes = pesquisarXMLCtes(ctes);
        //"Pesquisar o XML do CTes cancelados."
        List xmlCtesCancelados = pesquisarXMLCtesCancelados(ctesCancelados);
        //"Enviar o XML dos CTe para averbar."
        List averbacoes = enviarAverbacaoCte(xmlCtes, xmlCtesCancelados, usuario, senha, codAtm);
        // Saving comes last, after every document of this series was sent; an exception while
        // saving skips the remaining replies of the batch.
        salvarAverbacaoCte(averbacoes);
    }

    /**
     * A null serie selects the DAO overload without a series filter. Otherwise the token is passed
     * as is, including any surrounding spaces, since StringTokenizer does not trim.
     */
    private List<Cte> pesquisarCteAprovadosParaAverbar(Long idInicial, String serie) {
        if (serie == null) {
            return daoTaskAverbaCteMdfeNfe.getCteAprovadosParaAverbar(idInicial, MAX_REG_POR_VEZ);
        } else {
            return daoTaskAverbaCteMdfeNfe.getCteAprovadosParaAverbar(idInicial, MAX_REG_POR_VEZ, serie);
        }
    }

    /**
     * Same series rule as the approved query, but it returns cancel events; their CTe is read
     * later through getCte().
     */
    private List<EvtCTeCancelamento> pesquisarCteCanceladosParaAverbar(Long idInicial, String serie) {
        if (serie == null) {
            return daoTaskAverbaCteMdfeNfe.getCteCanceladosParaAverbar(idInicial, MAX_REG_POR_VEZ);
        } else {
            return daoTaskAverbaCteMdfeNfe.getCteCanceladosParaAverbar(idInicial, MAX_REG_POR_VEZ, serie);
        }
    }

    /**
     * Builds one entry per CTe. The Throwable catch is per record, so a missing or unparsable XML
     * stores an error with tipoAverbacao 0 and no site reply, and the loop moves on with that CTe
     * left out. The returned list can therefore be shorter than ctes, or empty.
     */
    private List<Map<String, Object>> pesquisarXMLCtes(List<Cte> ctes) {
        List<Map<String, Object>> listCtes = new ArrayList<>();
        for (Cte c : ctes) {
            try {
                XMLCTe xmlCte = serviceXMLCTe.getXmlCTeIdCTe(c.getIdentificador());
                HashMap<String, Object> m = new HashMap<>();
                // The "xml" and "cte" keys are the ones enviarAverbacaoCte reads back, so both
                // sides must use the same strings.
                m.put("xml", montarXMLAprovacaoCte(xmlCte, c));
                m.put("cte", c);
                listCtes.add(m);
            } catch (Throwable ex) {
                //"Erro ao pesquisar XML do CTe."
                logger.error(ex.getMessage(), ex);
                addAndSaveErroAverb(c, null, null, (short) 0, null, ex.getMessage());
            }
        }
        return listCtes;
    }

    /**
     * Produces a cteProc envelope: the stored CTe root first, then the protocol element when
     * approval content exists. An approval whose root is not named protCTe is wrapped in a new
     * protCTe with versao "1.04" and the approval root's namespace; a root already named protCTe
     * is used as is. Without approval content the envelope holds only the CTe.
     */
    private String montarXMLAprovacaoCte(XMLCTe xmlCte, Cte c) throws ExceptionJDom {
//        <cteProc xmlns="http://www.portalfiscal.inf.br/cte" versao="2.00">
//            <CTe xmlns="http://www.portalfiscal.inf.br/cte">...</CTe>
//            <protCTe xmlns="http://www.portalfiscal.inf.br/cte" versao="2.00">...</protCTe>
//        </cteProc>
        Document d = ToolJdom.getDocument(xmlCte.getConteudoXML());
        Element e = null;
        if (xmlCte.getConteudoAprovacao() != null) {
            Document a = ToolJdom.getDocument(xmlCte.getConteudoAprovacao());
            // detachRootElement is needed because a JDOM element can have only one parent; adding
            // it while still attached to its Document would throw IllegalAddException.
            Element rootApprovado = a.detachRootElement();
            if (!rootApprovado.getName().equals("protCTe")) {
                e = new Element("protCTe");
                Attribute at = new Attribute("versao", "1.04");
                e.setAttribute(at);
                e.setNamespace(rootApprovado.getNamespace());
                e.addContent(rootApprovado);
            } else {
                e = rootApprovado;
            }
        }
        Element nfeProc = new Element("cteProc");
        // The envelope's versao comes from the CTe's version code, not from the stored XML.
        Attribute at = new Attribute("versao", c.getVersaoCte().getCodigo());
        nfeProc.setAttribute(at);
        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        if (e != null) {
            nfeProc.addContent(e);
        }
        // setNamespace changes only the cteProc element itself; the children keep the namespaces
        // they were parsed with.
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/cte"));

        // outputString(Element) writes the element alone, without an XML declaration, in
        // XMLOutputter's default raw format.
        return new XMLOutputter().outputString(nfeProc);
    }

    /**
     * Cancelled counterpart of pesquisarXMLCtes; failures are stored with tipoAverbacao 1. Unlike
     * the other builders, only Exception is caught here, so an Error thrown while loading or
     * building leaves the method and the whole call.
     */
    private List<Map<String, Object>> pesquisarXMLCtesCancelados(List<EvtCTeCancelamento> ctesCancelados) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (EvtCTeCancelamento e : ctesCancelados) {
            try {
                // The XML is looked up by the event's own identificador, but the entry is keyed by
                // the event's CTe, so later success and error records attach to the CTe.
                XMLEventoCTe xmlEventoCte = serviceXMLEventoCTe.getXMLEventoCTe(e.getIdentificador());
                HashMap<String, Object> m = new HashMap<>();
                m.put("xml", montarXMLCancelamentoCte(xmlEventoCte, e.getCte()));
                m.put("cte", e.getCte());
                result.add(m);
            } catch (Exception ex) {
                //"Erro ao pesquisar XML do evento de cancelamaneto do CTe."
                logger.error(ex.getMessage(), ex);
                addAndSaveErroAverb(e.getCte(), null, null, (short) 1, null, ex.getMessage());
            }
        }
        return result;
    }

    /**
     * Produces a procCancCTe envelope from the sent cancel request and, when present, the received
     * return. d starts as an empty Document and is replaced only when sent content exists.
     */
    private String montarXMLCancelamentoCte(XMLEventoCTe xmlEventoCte, Cte c) throws ExceptionJDom {
        Document d = new Document();
//        <cancCTe xmlns="http://www.portalfiscal.inf.br/cte" versao="2.1.a">...</>
        if (xmlEventoCte.getConteudoEnviado() != null) {
            d = ToolJdom.getDocument(xmlEventoCte.getConteudoEnviado());
        }
        Element e = null;
//        <retCancCTe xmlns="" versao="2.1.a">...</>
        if (xmlEventoCte.getConteudoRecebido() != null) {
            Document a = ToolJdom.getDocument(xmlEventoCte.getConteudoRecebido());
            // The return root is added as parsed, with none of the protCTe wrapping done in the
            // approval case.
            e = a.detachRootElement();
        }
//        <procCancCTe xmlns="http://www.portalfiscal.inf.br/cte" versao="2.01">...</procCancCTe>
        Element nfeProc = new Element("procCancCTe");
        // versao is read from the event's CTe, not from the event XML.
        Attribute at = new Attribute("versao", c.getVersaoCte().getCodigo());
        nfeProc.setAttribute(at);
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/cte"));
        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        if (e != null) {
            nfeProc.addContent(e);
        }

        return new XMLOutputter().outputString(nfeProc);
    }

    /**
     * Sends every built XML one at a time, approved first with tipoAverbacao 0, then cancelled
     * with tipoAverbacao 1, and keeps each reply next to its CTe. Entries are read through raw
     * HashMap casts, so the lists must hold the HashMaps built by the pesquisar methods. Whatever
     * sendMsgCte returns, null included, is stored; salvarAverbacaoCte filters nulls.
     */
    private List<Map<String, Object>> enviarAverbacaoCte(List xmlCtes, List xmlCtesCancelados, String usuario, String senha, String codAtm) {
        List<Map<String, Object>> averbacaoCte = new ArrayList<>();
        for (Object o : xmlCtes) {
            String xml = (String) (((HashMap) o).get("xml"));
            Retorno a = docAverbaCteMdfeNfe.sendMsgCte(xml, usuario, senha, codAtm);
            HashMap<String, Object> m = new HashMap<>();
            m.put("averbacao", a);
            m.put("cte", ((HashMap) o).get("cte"));
            m.put("xml", ((HashMap) o).get("xml"));
            // salvarObjetoCte copies this value into the saved record, and addAndSaveErroAverb
            // uses it to find an existing error record.
            m.put("tipoAverbacao", (short) 0);
            averbacaoCte.add(m);
        }
        for (Object o : xmlCtesCancelados) {
            String xml = (String) (((HashMap) o).get("xml"));
            Retorno a = docAverbaCteMdfeNfe.sendMsgCte(xml, usuario, senha, codAtm);
            HashMap<String, Object> m = new HashMap<>();
            m.put("averbacao", a);
            m.put("cte", ((HashMap) o).get("cte"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short) 1);
            averbacaoCte.add(m);
        }
        return averbacaoCte;
    }

    /**
     * A null reply produces neither an AverbacaoCte nor an ErroAverbacaoCte, and no line in
     * result.
     */
    private void salvarAverbacaoCte(List averbacoes) {
        for (Object o : averbacoes) {
            Retorno resp = (Retorno) ((HashMap) o).get("averbacao");
            if (resp != null) {
                salvarObjetoCte(resp, o);
            }
        }
    }

    /**
     * Success is decided by getAverbado() being non-null; only otherwise is getErros() checked,
     * and with both null nothing is saved or reported. LinhaArq joins getInfAdic() and
     * getCNPJCli() without a separator: "AB" and "123" give "AB123", and a null getInfAdic() gives
     * getCNPJCli() alone.
     */
    private void salvarObjetoCte(Retorno msg, Object o) {
        Cte cte = (Cte) ((HashMap) o).get("cte");
        Short tipoAverbacao = (Short) ((HashMap) o).get("tipoAverbacao");
        if (msg.getAverbado() != null) {
            AverbacaoCte a = new AverbacaoCte();
            a.setDataCadastro(new Date());
            a.setCte(cte);
            a.setTipoAverbacao(tipoAverbacao);
            a.setNumDoc(msg.getNumero());
            a.setSerieDoc(msg.getSerie());
            a.setFilialDoc(msg.getFilial());
            a.setLinhaArq((msg.getInfAdic() != null) ? (msg.getInfAdic() + msg.getCNPJCli()) : msg.getCNPJCli());

            a.setProtocoloAverbacao(getProtocoloAverbacaoCte(msg.getAverbado()));

            // deleteErros runs only after the save returns, and it receives the CTe alone, without
            // tipoAverbacao.
            serviceAverbacaoCte.saveOrUpdate(a);
            serviceErroAverbacaoCte.deleteErros(a.getCte());
            addSuccesToResult(a);
        } else if (msg.getErros() != null) {
            // The fixed text is appended by addAndSaveErroAverb as the last detail, after the
            // site's own errors.
            addAndSaveErroAverb(cte, null, null, tipoAverbacao, msg, "Erro ao averbar decorrente do site.");
        }
    }

    /**
     * Converts the reply's timestamp by slicing its toString: characters 0–9 must be yyyy-MM-dd
     * and 11–18 HH:mm:ss, with any single character at index 10. Anything after index 18, such as
     * a fraction or an offset, is dropped, and a string shorter than 19 characters throws
     * StringIndexOutOfBoundsException. The same Date fills both data and hora.
     */
    private ProtocoloAverbacao getProtocoloAverbacaoCte(SuccessProcesso protocoloAverbacao) {
        ProtocoloAverbacao p = new ProtocoloAverbacao();
        Date d = ToolDate.strToDate(protocoloAverbacao.getDhAverbacao().toString().substring(0, 10) + " " + protocoloAverbacao.getDhAverbacao().toString().substring(11, 19), "yyyy-MM-dd HH:mm:ss");
        p.setData(d);
        p.setHora(d);
        p.setNumeroProtocolo(protocoloAverbacao.getProtocolo());
        return p;
    }

    /**
     * Same series splitting as averbaCte: each ';' token is a pass with the same idInicialMdfe,
     * and no text means one unfiltered pass with null.
     */
    private void averbaMdfe(String serieMdfe, Long idInicialMdfe, String usuario, String senha, String codAtm) {
        if (ToolMethods.isStrWithData(serieMdfe)) {
            StringTokenizer sk = new StringTokenizer(serieMdfe, ";");
            while (sk.hasMoreTokens()) {
                String serie = sk.nextToken();
                averbaMdfeInternal(serie, idInicialMdfe, usuario, senha, codAtm);
            }
        } else {
            averbaMdfeInternal(null, idInicialMdfe, usuario, senha, codAtm);
        }
    }

    /**
     * Same four-step chain as the CTe pass, with typed lists; DAO, send and save exceptions are
     * not caught here either.
     */
    private void averbaMdfeInternal(String serieMdfe, Long idInicialMdfe, String usuario, String senha, String codAtm) {
        //"Pesquisa os MDFes aprovados para averbar."
        List<ManifestoCteEletronico> mdfes = pesquisarMdfeAprovadosParaAverbar(idInicialMdfe, serieMdfe);
        //"Pesquisa os MDFes cancelados para averbar."
        List<EventoCancelamentoManifestoCte> mdfesCancelados = pesquisarMdfeCanceladosParaAverbar(idInicialMdfe, serieMdfe);
        //"Pesquisar o XML do MDFe."
        List<Map<String, Object>> xmlMdfes = pesquisarXMLMdfe(mdfes);
        //"Pesquisar o XML do MDFes cancelados."
        List<Map<String, Object>> xmlMdfesCancelados = pesquisarXMLMdfeCancelados(mdfesCancelados);
        //"Enviar o XML dos MDFes para averbar."
        List<Map<String, Object>> averbacoes = enviarAverbacaoMdfe(xmlMdfes, xmlMdfesCancelados, usuario, senha, codAtm);
        salvarAverbacaoMdfe(averbacoes);
    }

    /**
     * A null serieMdfe selects the DAO overload without a series filter.
     */
    private List<ManifestoCteEletronico> pesquisarMdfeAprovadosParaAverbar(Long idInicialMdfe, String serieMdfe) {
        if (serieMdfe == null) {
            return daoTaskAverbaCteMdfeNfe.getMdfeAprovadosParaAverbar(idInicialMdfe, MAX_REG_POR_VEZ);
        } else {
            return daoTaskAverbaCteMdfeNfe.getMdfeAprovadosParaAverbar(idInicialMdfe, MAX_REG_POR_VEZ, serieMdfe);
        }
    }

    /**
     * Returns cancel events; each event's manifest is reached through getManifestoCteEletronico().
     */
    private List<EventoCancelamentoManifestoCte> pesquisarMdfeCanceladosParaAverbar(Long idInicialMdfe, String serieMdfe) {
        if (serieMdfe == null) {
            return daoTaskAverbaCteMdfeNfe.getMdfeCanceladosParaAverbar(idInicialMdfe, MAX_REG_POR_VEZ);
        } else {
            return daoTaskAverbaCteMdfeNfe.getMdfeCanceladosParaAverbar(idInicialMdfe, MAX_REG_POR_VEZ, serieMdfe);
        }
    }

    /**
     * Per-record Throwable catch: a failed load or build saves an error with tipoAverbacao 0
     * against the manifest and drops it from the list.
     */
    private List<Map<String, Object>> pesquisarXMLMdfe(List<ManifestoCteEletronico> mdfes) {
        List<Map<String, Object>> listMdfes = new ArrayList<>();
        for (ManifestoCteEletronico m : mdfes) {
            try {
                XMLManifestoCte xmlMdfe = serviceXMLManifestoCTe.getXMLManifestoCte(m.getIdentificador());
                HashMap<String, Object> h = new HashMap<>();
                h.put("xml", montarXMLAprovacaoMdfe(xmlMdfe, m));
                h.put("mdfe", m);
                listMdfes.add(h);
            } catch (Throwable ex) {
                //"Erro ao pesquisar XML do MDFe."
                logger.error(ex.getMessage(), ex);
                addAndSaveErroAverb(null, m, null, (short) 0, null, ex.getMessage());
            }
        }
        return listMdfes;
    }

    /**
     * Produces mdfeProc from the stored MDFe root, then the approval root when approval content
     * exists. Unlike the CTe builder, the approval root is added as parsed, whatever its name.
     */
    private String montarXMLAprovacaoMdfe(XMLManifestoCte xmlMdfe, ManifestoCteEletronico m) throws ExceptionJDom {
//        <mdfeProc xmlns="http://www.portalfiscal.inf.br/mdfe" versao="3.00">
//            <MDFe xmlns="http://www.portalfiscal.inf.br/mdfe">...</MDFe>
//            <protMDFe xmlns="http://www.portalfiscal.inf.br/mdfe" versao="3.00">...</protMDFe>
//        </mdfeProc>
        Document d = ToolJdom.getDocument(xmlMdfe.getConteudoXML());
        Element e = null;
        if (xmlMdfe.getConteudoAprovacao() != null) {
            Document a = ToolJdom.getDocument(xmlMdfe.getConteudoAprovacao());
            e = a.detachRootElement();
        }
        Element mdfeProc = new Element("mdfeProc");
        // versao comes from the manifest's version code, not from the stored XML.
        Attribute at = new Attribute("versao", m.getVersaoManifestoCte().getCodigo());
        mdfeProc.setAttribute(at);
        mdfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
        Element root = d.detachRootElement();
        mdfeProc.addContent(root);
        if (e != null) {
            mdfeProc.addContent(e);
        }

        return new XMLOutputter().outputString(mdfeProc);
    }

    /**
     * For cancelled manifests the XML is loaded by the manifest's identificador, not the event's,
     * and the entry is keyed by the manifest so results attach to it. Failures are saved with
     * tipoAverbacao 1.
     */
    private List<Map<String, Object>> pesquisarXMLMdfeCancelados(List<EventoCancelamentoManifestoCte> mdfesCancelados) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (EventoCancelamentoManifestoCte e : mdfesCancelados) {
            try {
                XMLManifestoCte xmlMdfe = serviceXMLManifestoCTe.getXMLManifestoCte(e.getManifestoCteEletronico().getIdentificador());
                HashMap<String, Object> m = new HashMap<>();
                m.put("xml", montarXMLCancelamentoMdfe(xmlMdfe, e.getManifestoCteEletronico()));
                m.put("mdfe", e.getManifestoCteEletronico());
                result.add(m);
            } catch (Throwable ex) {
                //"Erro ao pesquisar XML do evento de cancelamaneto do MDFe."
                logger.error(ex.getMessage(), ex);
                addAndSaveErroAverb(null, e.getManifestoCteEletronico(), null, (short) 1, null, ex.getMessage());
            }
        }
        return result;
    }

    /**
     * Pairs a request with its return inside procEventoMDFe. The branch is chosen by
     * getConteudoCancelamento() alone: when it is non-null, getConteudoPedCancelamento() and
     * getConteudoCancelamento() are used, otherwise getConteudoPedEncerramento() and
     * getConteudoEncerramento(). Both documents of the chosen pair are always added, request
     * first.
     */
    private String montarXMLCancelamentoMdfe(XMLManifestoCte xmlMdfe, ManifestoCteEletronico m) throws ExceptionJDom {
//        <envEventoCancMDFe versao="1.00">...</evento>
//        <retEventoCancMDFe versao="1.00">...</retEvento>
        Document d;
        Document a;
        if (xmlMdfe.getConteudoCancelamento() != null) {
            d = ToolJdom.getDocument(xmlMdfe.getConteudoPedCancelamento());
            a = ToolJdom.getDocument(xmlMdfe.getConteudoCancelamento());
        } else {
            d = ToolJdom.getDocument(xmlMdfe.getConteudoPedEncerramento());
            a = ToolJdom.getDocument(xmlMdfe.getConteudoEncerramento());
        }
        // Both roots are detached from their Documents before either is attached, so each has no
        // parent when added to procEventoMDFe.
        Element root = d.detachRootElement();
        Element e = a.detachRootElement();

        Element mdfeProc = new Element("procEventoMDFe");
        Attribute at = new Attribute("versao", m.getVersaoManifestoCte().getCodigo());
        mdfeProc.setAttribute(at);
        mdfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
        mdfeProc.addContent(root);
        mdfeProc.addContent(e);

        return new XMLOutputter().outputString(mdfeProc);
    }

    /**
     * Same pattern as enviarAverbacaoCte but calls sendMsgMdfe, whose RetornoMDFe reply is the
     * type salvarAverbacaoMdfe and addAndSaveErroAverb expect for manifests. tipoAverbacao is 0
     * for approved and 1 for cancelled.
     */
    private List<Map<String, Object>> enviarAverbacaoMdfe(List<Map<String, Object>> xmlMdfes, List<Map<String, Object>> xmlMdfesCancelados, String usuario, String senha, String codAtm) {
        List<Map<String, Object>> averbacaoMdfe = new ArrayList<>();
        for (Object o : xmlMdfes) {
            String xml = (String) (((HashMap) o).get("xml"));
            RetornoMDFe a = docAverbaCteMdfeNfe.sendMsgMdfe(xml, usuario, senha, codAtm);
            HashMap<String, Object> m = new HashMap<>();
            m.put("averbacao", a);
            m.put("mdfe", ((HashMap) o).get("mdfe"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short) 0);
            averbacaoMdfe.add(m);
        }

        for (Object o : xmlMdfesCancelados) {
            String xml = (String) (((HashMap) o).get("xml"));
            RetornoMDFe a = docAverbaCteMdfeNfe.sendMsgMdfe(xml, usuario, senha, codAtm);
            HashMap<String, Object> m = new HashMap<>();
            m.put("averbacao", a);
            m.put("mdfe", ((HashMap) o).get("mdfe"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short) 1);
            averbacaoMdfe.add(m);
        }

        return averbacaoMdfe;
    }

    /**
     * Null replies are skipped without any saved record or result line.
     */
    private void salvarAverbacaoMdfe(List<Map<String, Object>> averbacoes) {
        for (Object o : averbacoes) {
            RetornoMDFe resp = (RetornoMDFe) ((HashMap) o).get("averbacao");
            if (resp != null) {
                salvarObjetoMdfe(resp, o);
            }
        }
    }

    /**
     * Success is marked by getDeclarado() rather than getAverbado(); if it is null, getErros()
     * decides whether an error is saved, and with both null nothing happens. LinhaArq is the fixed
     * text "MDFE" instead of the getInfAdic()/getCNPJCli() join used for CTe and NFe, the same
     * value addAndSaveErroAverb writes for manifests.
     */
    private void salvarObjetoMdfe(RetornoMDFe msg, Object o) {
        ManifestoCteEletronico mdfe = (ManifestoCteEletronico) ((HashMap) o).get("mdfe");
        Short tipoAverbacao = (Short) ((HashMap) o).get("tipoAverbacao");
        if (msg.getDeclarado() != null) {
            AverbacaoCte a = new AverbacaoCte();
            a.setDataCadastro(new Date());
            a.setManifestoCteEletronico(mdfe);
            a.setTipoAverbacao(tipoAverbacao);
            a.setNumDoc(msg.getNumero());
            a.setSerieDoc(msg.getSerie());
            a.setFilialDoc(msg.getFilial());
            a.setLinhaArq("MDFE");

            a.setProtocoloAverbacao(getProtocoloAverbacaoMdfe(msg.getDeclarado()));

            serviceAverbacaoCte.saveOrUpdate(a);
            // Errors are deleted by manifest only after the save returns.
            serviceErroAverbacaoCte.deleteErros(a.getManifestoCteEletronico());
            addSuccesToResult(a);
        } else if (msg.getErros() != null) {
            addAndSaveErroAverb(null, mdfe, null, tipoAverbacao, msg, "Erro ao averbar decorrente do site.");
        }
    }

    /**
     * Same toString slicing as the CTe version, applied to getDhChancela(): date from characters
     * 0–9, time from 11–18, the rest dropped; shorter strings throw.
     */
    private ProtocoloAverbacao getProtocoloAverbacaoMdfe(SuccessProcessoMDFe protocoloAverbacao) {
        ProtocoloAverbacao p = new ProtocoloAverbacao();
        Date d = ToolDate.strToDate(protocoloAverbacao.getDhChancela().toString().substring(0, 10) + " " + protocoloAverbacao.getDhChancela().toString().substring(11, 19), "yyyy-MM-dd HH:mm:ss");
        p.setData(d);
        p.setHora(d);
        p.setNumeroProtocolo(protocoloAverbacao.getProtocolo());
        return p;
    }

    /**
     * Same ';' splitting as the other kinds, with idInicialNfe reused for each series.
     */
    private void averbaNfe(String serieNfe, Long idInicialNfe, String usuario, String senha, String codAtm) {
        if (ToolMethods.isStrWithData(serieNfe)) {
            StringTokenizer sk = new StringTokenizer(serieNfe, ";");
            while (sk.hasMoreTokens()) {
                String serie = sk.nextToken();
                averbaNfeInternal(serie, idInicialNfe, usuario, senha, codAtm);
            }
        } else {
            averbaNfeInternal(null, idInicialNfe, usuario, senha, codAtm);
        }
    }

    /**
     * Same chain for NFe; exceptions from DAO, send and save propagate to averbaCteMdfeNfe.
     */
    private void averbaNfeInternal(String serieNfe, Long idInicialNfe, String usuario, String senha, String codAtm) {
        //"Pesquisa os NFes aprovados para averbar."
        List<NotaFiscalPropria> nfes = pesquisarNfeAprovadosParaAverbar(idInicialNfe, serieNfe);
        //"Pesquisa os Nfes cancelados para averbar."
        List<EvtNFeCancelamento> nfesCancelados = pesquisarNfeCanceladosParaAverbar(idInicialNfe, serieNfe);
        //"Pesquisar o XML do NFe."
        List<Map<String, Object>> xmlNfes = pesquisarXMLNfe(nfes);
        //"Pesquisar o XML do NFes cancelados."
        List<Map<String, Object>> xmlNfesCancelados = pesquisarXMLNfeCancelados(nfesCancelados);
        //"Enviar o XML dos NFes para averbar."
        List<Map<String, Object>> averbacoes = enviarAverbacaoNfe(xmlNfes, xmlNfesCancelados, usuario, senha, codAtm);
        salvarAverbacaoNfe(averbacoes);
    }

    /**
     * A null serieNfe selects the unfiltered DAO overload.
     */
    private List<NotaFiscalPropria> pesquisarNfeAprovadosParaAverbar(Long idInicialNfe, String serieNfe) {
        if (serieNfe == null) {
            return daoTaskAverbaCteMdfeNfe.getNfeAprovadosParaAverbar(idInicialNfe, MAX_REG_POR_VEZ);
        } else {
            return daoTaskAverbaCteMdfeNfe.getNfeAprovadosParaAverbar(idInicialNfe, MAX_REG_POR_VEZ, serieNfe);
        }
    }

    /**
     * Returns cancel events; the note itself is reached through getNotaFiscalPropria().
     */
    private List<EvtNFeCancelamento> pesquisarNfeCanceladosParaAverbar(Long idInicialNfe, String serieNfe) {
        if (serieNfe == null) {
            return daoTaskAverbaCteMdfeNfe.getNfeCanceladosParaAverbar(idInicialNfe, MAX_REG_POR_VEZ);
        } else {
            return daoTaskAverbaCteMdfeNfe.getNfeCanceladosParaAverbar(idInicialNfe, MAX_REG_POR_VEZ, serieNfe);
        }
    }

    /**
     * Per-record Throwable catch: a failure saves an error with tipoAverbacao 0 against the note
     * and leaves it out of the list.
     */
    private List<Map<String, Object>> pesquisarXMLNfe(List<NotaFiscalPropria> nfes) {
        List<Map<String, Object>> listNfes = new ArrayList<>();
        for (NotaFiscalPropria n : nfes) {
            try {
                XMLNfePropria xmlNfe = serviceXMLNFePropria.getXMlNfePropria(n.getIdentificador());
                HashMap<String, Object> h = new HashMap<>();
                h.put("xml", montarXMLAprovacaoNfe(xmlNfe, n));
                h.put("nfe", n);
                listNfes.add(h);
            } catch (Throwable ex) {
                //"Erro ao pesquisar XML do NFe."
                logger.error(ex.getMessage(), ex);
                addAndSaveErroAverb(null, null, n, (short) 0, null, ex.getMessage());
            }
        }
        return listNfes;
    }

    /**
     * Produces nfeProc from the stored NFe root and, when present, the approval root as parsed;
     * versao comes from the note's version code.
     */
    private String montarXMLAprovacaoNfe(XMLNfePropria xmlNfe, NotaFiscalPropria n) throws ExceptionJDom {
//        <nfeProc xmlns="http://www.portalfiscal.inf.br/nfe" versao="3.10">
//            <NFe xmlns="http://www.portalfiscal.inf.br/nfe">...</NFe>
//            <protNFe xmlns="http://www.portalfiscal.inf.br/nfe" versao="3.10">...</protNFe>
//        </nfeProc>
        Document d = ToolJdom.getDocument(xmlNfe.getConteudoXML());
        Element e = null;
        if (xmlNfe.getConteudoAprovacao() != null) {
            Document a = ToolJdom.getDocument(xmlNfe.getConteudoAprovacao());
            e = a.detachRootElement();
        }
        Element nfeProc = new Element("nfeProc");
        Attribute at = new Attribute("versao", n.getVersaoNfe().getCodigo());
        nfeProc.setAttribute(at);
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe"));
        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        if (e != null) {
            nfeProc.addContent(e);
        }

        return new XMLOutputter().outputString(nfeProc);
    }

    /**
     * The cancel XML comes from the note's XMLNfePropria record, looked up by the note's
     * identificador. Failures are saved with tipoAverbacao 1 against the note.
     */
    private List<Map<String, Object>> pesquisarXMLNfeCancelados(List<EvtNFeCancelamento> nfesCancelados) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (EvtNFeCancelamento e : nfesCancelados) {
            try {
                XMLNfePropria xmlNfe = serviceXMLNFePropria.getXMlNfePropria(e.getNotaFiscalPropria().getIdentificador());
                HashMap<String, Object> m = new HashMap<>();
                m.put("xml", montarXMLCancelamentoNfe(xmlNfe, e.getNotaFiscalPropria()));
                m.put("nfe", e.getNotaFiscalPropria());
                result.add(m);
            } catch (Throwable ex) {
                //"Erro ao pesquisar XML do evento de cancelamaneto do NFe."
                logger.error(ex.getMessage(), ex);
                addAndSaveErroAverb(null, null, e.getNotaFiscalPropria(), (short) 1, null, ex.getMessage());
            }
        }
        return result;
    }

    /**
     * getConteudoPedCancelamento() and getConteudoCancelamento() are both parsed and both roots
     * added, request first. Any exception propagates to pesquisarXMLNfeCancelados, which records
     * it as an error with tipoAverbacao 1.
     */
    private String montarXMLCancelamentoNfe(XMLNfePropria xmlNfe, NotaFiscalPropria n) throws ExceptionJDom {
//        <procCancNFe xmlns="http://www.portalfiscal.inf.br/nfe" versao="3.10">
//            <cancNFe xmlns="http://www.portalfiscal.inf.br/nfe" versao="3.10">...</cancNFe>
//            <retCancNFe xmlns="http://www.portalfiscal.inf.br/nfe" versao="3.10">...</retCancNFe>
//        </procCancNFe>
        Document d = ToolJdom.getDocument(xmlNfe.getConteudoPedCancelamento());
        Document a = ToolJdom.getDocument(xmlNfe.getConteudoCancelamento());
        Element e = a.detachRootElement();

        Element nfeProc = new Element("procCancNFe");
        Attribute at = new Attribute("versao", n.getVersaoNfe().getCodigo());
        nfeProc.setAttribute(at);
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe"));
        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        nfeProc.addContent(e);

        return new XMLOutputter().outputString(nfeProc);
    }

    /**
     * Sends through sendMsgNfe, whose Retorno reply is the same type used for CTe, so
     * addAndSaveErroAverb handles CTe and NFe replies alike.
     */
    private List<Map<String, Object>> enviarAverbacaoNfe(List<Map<String, Object>> xmlNfes, List<Map<String, Object>> xmlNfesCancelados, String usuario, String senha, String codAtm) {
        List<Map<String, Object>> averbacaoNfe = new ArrayList<>();

        for (Object o : xmlNfes) {
            String xml = (String) (((HashMap) o).get("xml"));
            Retorno a = docAverbaCteMdfeNfe.sendMsgNfe(xml, usuario, senha, codAtm);
            HashMap<String, Object> m = new HashMap<>();
            m.put("averbacao", a);
            m.put("nfe", ((HashMap) o).get("nfe"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short) 0);
            averbacaoNfe.add(m);
        }
        for (Object o : xmlNfesCancelados) {
            String xml = (String) (((HashMap) o).get("xml"));
            Retorno a = docAverbaCteMdfeNfe.sendMsgNfe(xml, usuario, senha, codAtm);
            HashMap<String, Object> m = new HashMap<>();
            m.put("averbacao", a);
            m.put("nfe", ((HashMap) o).get("nfe"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short) 1);
            averbacaoNfe.add(m);
        }
        return averbacaoNfe;
    }

    /**
     * Null replies are skipped; no record or result line is written for them.
     */
    private void salvarAverbacaoNfe(List<Map<String, Object>> averbacoes) {
        for (Object o : averbacoes) {
            Retorno resp = (Retorno) (((HashMap) o).get("averbacao"));
            if (resp != null) {
                salvarObjetoNfe(resp, o);
            }
        }
    }

    /**
     * Mirrors salvarObjetoCte: getAverbado() marks success, getErros() failure, and both null
     * means nothing happens. LinhaArq joins getInfAdic() and getCNPJCli() the same way, and errors
     * are deleted by note after the save.
     */
    private void salvarObjetoNfe(Retorno msg, Object o) {
        NotaFiscalPropria nfe = (NotaFiscalPropria) ((HashMap) o).get("nfe");
        Short tipoAverbacao = (Short) ((HashMap) o).get("tipoAverbacao");
        if (msg.getAverbado() != null) {
            AverbacaoCte a = new AverbacaoCte();
            a.setDataCadastro(new Date());
            a.setNotaFiscalPropria(nfe);
            a.setTipoAverbacao(tipoAverbacao);
            a.setNumDoc(msg.getNumero());
            a.setSerieDoc(msg.getSerie());
            a.setFilialDoc(msg.getFilial());
            a.setLinhaArq((msg.getInfAdic() != null) ? (msg.getInfAdic() + msg.getCNPJCli()) : msg.getCNPJCli());

            a.setProtocoloAverbacao(getProtocoloAverbacaoNfe(msg.getAverbado()));

            serviceAverbacaoCte.saveOrUpdate(a);
            serviceErroAverbacaoCte.deleteErros(a.getNotaFiscalPropria());
            addSuccesToResult(a);
        } else if (msg.getErros() != null) {
            addAndSaveErroAverb(null, null, nfe, tipoAverbacao, msg, "Erro ao averbar decorrente do site.");
        }
    }

    /**
     * Same slicing as getProtocoloAverbacaoCte on getDhAverbacao(): date from characters 0–9, time
     * from 11–18; the string needs at least 19 characters.
     */
    private ProtocoloAverbacao getProtocoloAverbacaoNfe(SuccessProcesso protocoloAverbacao) {
        //Protocolo de averbacao
        ProtocoloAverbacao p = new ProtocoloAverbacao();
        Date d = ToolDate.strToDate(protocoloAverbacao.getDhAverbacao().toString().substring(0, 10) + " " + protocoloAverbacao.getDhAverbacao().toString().substring(11, 19), "yyyy-MM-dd HH:mm:ss");
        p.setData(d);
        p.setHora(d);
        p.setNumeroProtocolo(protocoloAverbacao.getProtocolo());
        return p;
    }

    /**
     * Saves one error record per document and tipoAverbacao. The lookup key is the first non-null
     * of cte, mdfe and nfe. An existing record is reused and keeps its dataCadastro; otherwise a
     * new one is dated now. All three references are then overwritten, so the two unused ones
     * become null.
     */
    private void addAndSaveErroAverb(Cte cte, ManifestoCteEletronico mdfe, NotaFiscalPropria nfe, short tipoAverbacao, Object msg, String aux) {
        ErroAverbacaoCte e = null;
        if (cte != null) {
            e = serviceErroAverbacaoCte.getErroAverbacaoPorCte(cte, tipoAverbacao);
        } else if (mdfe != null) {
            e = serviceErroAverbacaoCte.getErroAverbacaoPorMdfe(mdfe, tipoAverbacao);
        } else {
            e = serviceErroAverbacaoCte.getErroAverbacaoPorNfe(nfe, tipoAverbacao);
        }
        if (e == null) {
            e = new ErroAverbacaoCte();
            e.setDataCadastro(new Date());
        }
        e.setCte(cte);
        e.setManifestoCteEletronico(mdfe);
        e.setNotaFiscalPropria(nfe);
        e.setTipoAverbacao(tipoAverbacao);

        // msg is null when building the XML failed. In that case aux, the exception text, is the
        // only detail.
        if (msg != null) {
            // A non-null msg must also have non-null getErros(), which callers check before
            // passing the reply. Any msg that is not a Retorno is cast to RetornoMDFe, so only
            // those two reply types may be passed.
            if (msg instanceof Retorno){
                Retorno retorno = (Retorno) msg;
                e.setNumDoc(retorno.getNumero());
                e.setSerieDoc(retorno.getSerie());
                e.setFilialDoc(retorno.getFilial());
                e.setLinhaArq((retorno.getInfAdic() != null) ? (retorno.getInfAdic() + retorno.getCNPJCli()) : retorno.getCNPJCli());
                // The detail list is replaced, not extended, so details from an earlier failure of
                // a reused record are dropped.
                e.setErroDetalheAverbacao(getErroDetalhe(retorno.getErros().getErro()));

            } else {
                RetornoMDFe retornoMdfe = (RetornoMDFe) msg;

                e.setNumDoc(retornoMdfe.getNumero());
                e.setSerieDoc(retornoMdfe.getSerie());
                e.setFilialDoc(retornoMdfe.getFilial());
                e.setLinhaArq("MDFE");
                e.setErroDetalheAverbacao(getErroDetalhe(retornoMdfe.getErros().getErro()));
            }
        } else {
            // The same replacement with an empty list: after an XML build failure the record keeps
            // only the exception text.
            e.setErroDetalheAverbacao(new ArrayList<>());
        }
        // aux is always appended last. A site reply with two errors yields three details: the two
        // from getErroDetalhe, then "Erro ao averbar decorrente do site.".
        ErroDetalheAverbacao er = new ErroDetalheAverbacao();
        er.setDescCompleta(aux);
        e.getErroDetalheAverbacao().add(er);

        serviceErroAverbacaoCte.saveOrUpdate(e);
        // The result line is built after the save, from the same detail list.
        addErrorToResult(e);
    }

    /**
     * Maps each site error, in order, to one ErroDetalheAverbacao, copying the sent and expected
     * values; limite is always null. An empty input gives an empty list.
     */
    private List<ErroDetalheAverbacao> getErroDetalhe(List<ErroProcesso> tErroDetalheAverbacao) {
        List<ErroDetalheAverbacao> erroDetalheAverbacao = new ArrayList<>();
        for (ErroProcesso o : tErroDetalheAverbacao) {
            ErroDetalheAverbacao e = new ErroDetalheAverbacao();
            e.setCodigo(o.getCodigo());
            e.setValorEnviado(o.getValorInformado());
            e.setValorEsperado(o.getValorEsperado());
            e.setLimite(null);
            e.setDescCompleta(o.getDescricao());
            erroDetalheAverbacao.add(e);
        }
        return erroDetalheAverbacao;
    }

    /**
     * Appends "<br/>" after each detail: details "A" and "B" give "A<br/>B<br/>". The label is
     * chosen by the first non-null of CTe, MDFe and NFe, and the document is written through its
     * toString.
     */
    private void addErrorToResult(ErroAverbacaoCte e) {
        String temp = "";
        for (ErroDetalheAverbacao det : e.getErroDetalheAverbacao()) {
            temp += det.getDescCompleta() + "<br/>";
        }
        result.addDet(EnumConstantsTaskResult.RESULT_ERRO, (e.getCte() != null) ? "Erro ao averbar CTe: " + e.getCte() + ", Detalhes: " + temp :
                (e.getManifestoCteEletronico() != null) ? "Erro ao averbar MDFe: " + e.getManifestoCteEletronico() + ", Detalhes: " + temp
                        : "Erro ao averbar NFe: " + e.getNotaFiscalPropria() + ", Detalhes: " + temp);
    }

    /**
     * Uses the same precedence as addErrorToResult: CTe, then MDFe, otherwise NFe, each written
     * through toString.
     */
    private void addSuccesToResult(AverbacaoCte a) {
        result.addDet(EnumConstantsTaskResult.RESULT_OK, (a.getCte() != null) ? "CTe averbado: " + a.getCte() :
                (a.getManifestoCteEletronico() != null) ? "MDFe averbado: " + a.getManifestoCteEletronico() : "NFe averbado: " + a.getNotaFiscalPropria());
    }

}
