/*
 * Runs one averbaCTe task pass: for each requested series, or once for all, it loads approved CTes
 * and cancellation events from DaoTaskAverbaCTe, wraps each stored XML into a cteProc or
 * procCancCTe document, sends each one through DocAverbaCTe, and stores the reply as an
 * AverbacaoCte or an ErroAverbacaoCte. Items whose XML cannot be built are logged and saved as
 * errors, then left out of the send. Every saved record also adds one OK or ERRO line to the
 * TaskProcessResult given at construction. Collaborators are looked up from the Spring context
 * when the object is created, not injected.
 */
package com.fenrevio.basementorwebtasks.service.impl.averbacte;

import com.fenrevio.basementor.model.vo.AverbacaoCte;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementor.model.vo.ErroDetalheAverbacao;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.ProtocoloAverbacao;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.ErroProcesso;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.Retorno;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.SuccessProcesso;
import com.fenrevio.basementorclientwebservices.components.DocAverbaCTe;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.service.interfaces.ServiceAverbacaoCte;
import com.fenrevio.basementorservice.service.interfaces.ServiceErroAverbacaoCte;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskAverbaCTe;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.output.XMLOutputter;

public class UtilAverbaCTe {

    /**
     * Passed as the row limit to each DAO query, so one series pass asks for at most this many
     * approved CTes and, separately, this many cancellations.
     */
    private final int MAX_REG_POR_VEZ = 50;
    private final Logger logger = Logger.getLogger(getClass());
    private final ServiceXMLCTe serviceXMLCTe = ConfApplicationContext.getBean(ServiceXMLCTe.class);
    private final ServiceXMLEventoCTe serviceXMLEventoCTe = ConfApplicationContext.getBean(ServiceXMLEventoCTe.class);
    private final ServiceAverbacaoCte serviceAverbacaoCte = ConfApplicationContext.getBean(ServiceAverbacaoCte.class);
    private final ServiceErroAverbacaoCte serviceErroAverbacaoCte = ConfApplicationContext.getBean(ServiceErroAverbacaoCte.class);
    private final DaoTaskAverbaCTe daoTaskAverbaCTe = ConfApplicationContext.getBean(DaoTaskAverbaCTe.class);
    private final DocAverbaCTe docAverbaCTe = ConfApplicationContext.getBean(DocAverbaCTe.class);
    /**
     * Shared sink for every success and error line produced by this instance.
     */
    private final TaskProcessResult result;

    public UtilAverbaCTe(TaskProcessResult result) {
        this.result = result;
    }

    /**
     * StringTokenizer drops empty tokens, so "1;;2" gives two passes, "1" then "2", while a value
     * made only of semicolons gives no pass at all rather than the unfiltered one.
     */
    synchronized void averbarCte(String seriesAverbacao, Long idInicial, String usuario, String senha, String codAtm) throws ExceptionJDom,
            ExceptionIO {
        if ((seriesAverbacao != null) && (seriesAverbacao.length() > 0)) {
            StringTokenizer sk = new StringTokenizer(seriesAverbacao, ";");
            while (sk.hasMoreTokens()) {
                String serie = sk.nextToken();
                averbaCTesInternal(serie, idInicial, usuario, senha, codAtm);
            }
        } else {
            averbaCTesInternal(null, idInicial, usuario, senha, codAtm);
        }
    }

    /**
     * Query, build, send and save run in that order for one series; checked JDOM and IO failures
     * escaping this chain are logged and rethrown as the project's ExceptionJDom and ExceptionIO.
     */
    private void averbaCTesInternal(String serie, Long idInicial, String usuario, String senha, String codAtm)
            throws ExceptionJDom,
            ExceptionIO {
        try {
            List<Cte> ctes = pesquisarCteAprovadosParaAverbar(idInicial, serie);
            List<EvtCTeCancelamento> ctesCancelados = pesquisarCteCanceladosParaAverbar(idInicial, serie);

            List xmlCtes = pesquisarXMLCtes(ctes);
            List xmlCtesCancelados = pesquisarXMLCtesCancelados(ctesCancelados);
            // Approved entries are sent before cancelled ones; each entry carries its CTe, XML and
            // a type flag of 0 for approval or 1 for cancellation.
            List averbacoes = enviarAverbacaoCte(xmlCtes, xmlCtesCancelados, usuario, senha, codAtm);
            salvarAverbacoes(averbacoes);
        } catch (JDOMException ex) {
            logger.error(ex.getMessage(), ex);
            throw new ExceptionJDom(ex);
        } catch (IOException ex) {
            logger.error(ex.getMessage(), ex);
            throw new ExceptionIO(ex, ex.getMessage());
        }
    }

    /**
     * A null series selects the DAO overload without a series argument.
     */
    private List<Cte> pesquisarCteAprovadosParaAverbar(Long idInicial, String serie) {
        if (serie == null) {
            return daoTaskAverbaCTe.getCteAprovadosParaAverbar(idInicial, MAX_REG_POR_VEZ);
        }
        return daoTaskAverbaCTe.getCteAprovadosParaAverbar(idInicial, MAX_REG_POR_VEZ, serie);
    }

    private List<EvtCTeCancelamento> pesquisarCteCanceladosParaAverbar(Long idInicial, String serie) {
        if (serie == null) {
            return daoTaskAverbaCTe.getCteCanceladosParaAverbar(idInicial, MAX_REG_POR_VEZ);
        }
        return daoTaskAverbaCTe.getCteCanceladosParaAverbar(idInicial, MAX_REG_POR_VEZ, serie);
    }

    /**
     * Builds one map per CTe with keys "xml" and "cte"; any Throwable for a CTe is saved as a type
     * 0 error with no reply, and that CTe is skipped while the loop continues.
     */
    private List<Map<String, Object>> pesquisarXMLCtes(List<Cte> ctes) throws JDOMException, IOException, ExceptionJDom {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Cte c : ctes) {
            try {
                XMLCTe xmlCte = serviceXMLCTe.getXmlCTeIdCTe(c.getIdentificador());
                HashMap<String, Object> m = new HashMap<>();
                m.put("xml", montarXMLAprovacao(xmlCte));
                m.put("cte", c);
                result.add(m);
            } catch (Throwable ex) {
                logger.error(ex.getMessage(), ex);
                addAndSaveErroAverb(c, (short) 0, null, ex.getMessage());
            }
        }
        return result;
    }

    /**
     * The approval content, when present, is reused as is if its root is already protCTe;
     * otherwise that root is wrapped in a new protCTe carrying the same namespace. The output is a
     * cteProc holding the CTe root first and the protocol second, returned as a String.
     */
    private Object montarXMLAprovacao(XMLCTe xmlCte) throws JDOMException, IOException, ExceptionJDom {
        Document d = ToolJdom.getDocument(xmlCte.getConteudoXML());
        Element e = null;
        if (xmlCte.getConteudoAprovacao() != null) {
            Document a = ToolJdom.getDocument(xmlCte.getConteudoAprovacao());
            Element rootApprovado = a.detachRootElement();
            if (rootApprovado.getName().equals("protCTe")) {
                e = rootApprovado;
            } else {
                e = new Element("protCTe");
                Attribute at = new Attribute("versao", "1.04");
                e.setAttribute(at);
                e.setNamespace(rootApprovado.getNamespace());
                e.addContent(rootApprovado);
            }
        }
        Element nfeProc = new Element("cteProc");
        Attribute at = new Attribute("versao", "1.04");
        nfeProc.setAttribute(at);
        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        if (e != null) {
            nfeProc.addContent(e);
        }
        // The namespace is set on the wrapper only after its children are added; children keep the
        // namespaces they were parsed with.
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/cte"));
        return new XMLOutputter().outputString(nfeProc);
    }

    /**
     * Same shape as pesquisarXMLCtes, but keyed to the event's CTe, recording failures with type
     * 1, and catching Exception rather than Throwable.
     */
    private List<Map<String, Object>> pesquisarXMLCtesCancelados(List<EvtCTeCancelamento> ctesCancelados) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (EvtCTeCancelamento e : ctesCancelados) {
            try {
                XMLEventoCTe xmlEventoCte = serviceXMLEventoCTe.getXMLEventoCTe(e.getIdentificador());
                HashMap<String, Object> m = new HashMap<>();
                m.put("xml", montarXMLCancelamento(xmlEventoCte));
                m.put("cte", e.getCte());
                result.add(m);
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
                addAndSaveErroAverb(e.getCte(), (short) 1, null, ex.getMessage());
            }
        }
        return result;
    }

    /**
     * The sent event becomes the first child of procCancCTe and the received reply, when stored,
     * the second.
     */
    private Object montarXMLCancelamento(XMLEventoCTe xmlEventoCte) throws JDOMException, IOException, ExceptionJDom {
        Document d = new Document();
        if (xmlEventoCte.getConteudoEnviado() != null) {
            d = ToolJdom.getDocument(xmlEventoCte.getConteudoEnviado());
        }
        Element e = null;
        if (xmlEventoCte.getConteudoRecebido() != null) {
            Document a = ToolJdom.getDocument(xmlEventoCte.getConteudoRecebido());
            e = a.detachRootElement();
        }
        Element nfeProc = new Element("procCancCTe");
        Attribute at = new Attribute("versao", "1.04");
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
     * Each XML is sent once with the same login values; the reply Retorno is kept under
     * "averbacao" next to the original CTe, XML and type so salvarObjeto can link the outcome
     * back.
     */
    private List<Map<String, Object>> enviarAverbacaoCte(List xmlCtes, List xmlCtesCancelados, String usuario, String senha, String codAtm) {
        List<Map<String, Object>> averbacaoCte = new ArrayList<>();

        for (Object o : xmlCtes) {
            String xml = (String) ((HashMap) o).get("xml");
            Retorno a = docAverbaCTe.sendMsg(xml, usuario, senha, codAtm);
            HashMap<String, Object> m = new HashMap<>();
            m.put("averbacao", a);
            m.put("cte", ((HashMap) o).get("cte"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short) 0);
            averbacaoCte.add(m);
        }

        for (Object o : xmlCtesCancelados) {
            String xml = (String) ((HashMap) o).get("xml");
            Retorno a = docAverbaCTe.sendMsg(xml, usuario, senha, codAtm);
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
     * An entry whose reply is null is skipped, so nothing is saved and no line is added to the
     * result for it.
     */
    private void salvarAverbacoes(List averbacoes) {
        for (Object o : averbacoes) {
            Retorno resp = (Retorno) ((HashMap) o).get("averbacao");
            if (resp != null) {
                salvarObjeto(resp, o);
            }
        }
    }

    /**
     * A reply with getAverbado set is stored as a success and clears the CTe's stored errors;
     * otherwise a reply with getErros set is stored as an error. A reply with neither is ignored.
     */
    private void salvarObjeto(Retorno msg, Object o) {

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
            // linhaArq is infAdic directly followed by the client CNPJ, or the CNPJ alone when
            // infAdic is null.
            a.setLinhaArq(msg.getInfAdic() != null ? msg.getInfAdic() + msg.getCNPJCli() : msg.getCNPJCli());
            a.setProtocoloAverbacao(getProtocoloAverbacao(msg.getAverbado()));
            serviceAverbacaoCte.saveOrUpdate(a);
            // Errors are removed only after the success record is saved, so a CTe that failed
            // before keeps no error once it is accepted.
            deleteErrosAverbacao(a);
            addSuccesToResult(a);
        } else if (msg.getErros() != null) {
            addAndSaveErroAverb(cte, tipoAverbacao, msg, "Erro ao averbar decorrente do site.");
        }
    }

    /**
     * Reuses the error record for this CTe and type, so repeated failures update one record.
     * dataCadastro is set only on a new record. The detail list is replaced by the service errors
     * of msg, none when msg is null, plus one entry holding aux.
     */
    private void addAndSaveErroAverb(Cte cte, Short tipoAverbacao, Retorno msg, String aux) {
        ErroAverbacaoCte e = serviceErroAverbacaoCte.getErroAverbacaoPorCte(cte, tipoAverbacao);
        if (e == null) {
            e = new ErroAverbacaoCte();
            e.setDataCadastro(new Date());
        }
        e.setCte(cte);
        if (tipoAverbacao != null) {
            e.setTipoAverbacao(tipoAverbacao);
        }
        if (msg != null) {
            e.setNumDoc(msg.getNumero());
            e.setSerieDoc(msg.getSerie());
            e.setFilialDoc(msg.getFilial());
            e.setLinhaArq(msg.getInfAdic() != null ? msg.getInfAdic() + msg.getCNPJCli() : msg.getCNPJCli());
            // msg is non-null only when called from salvarObjeto, which has already checked
            // getErros, so the error list is present here.
            e.setErroDetalheAverbacao(getErroDetalhe(msg.getErros().getErro()));
        } else {
            e.setErroDetalheAverbacao(new ArrayList<>());
        }
        ErroDetalheAverbacao er = new ErroDetalheAverbacao();
        er.setDescCompleta(aux);
        // The aux text is always appended last, after any service errors, so every error record
        // has at least one detail.
        e.getErroDetalheAverbacao().add(er);
        serviceErroAverbacaoCte.saveOrUpdate(e);
        addErrorToResult(e);
    }

    /**
     * Takes characters 0 to 9 and 11 to 18 of the timestamp text, so a value shaped like
     * "yyyy-MM-ddTHH:mm:ss" followed by any fraction or offset becomes "yyyy-MM-dd HH:mm:ss" and
     * is parsed in that pattern. The same Date fills both data and hora.
     */
    private ProtocoloAverbacao getProtocoloAverbacao(SuccessProcesso protocoloAverbacao) {
        ProtocoloAverbacao p = new ProtocoloAverbacao();
        Date d = ToolDate.strToDate(protocoloAverbacao.getDhAverbacao().toString().substring(0, 10) + " " + protocoloAverbacao.getDhAverbacao().toString().substring(11, 19), "yyyy-MM-dd HH:mm:ss");
        p.setData(d);
        p.setHora(d);
        p.setNumeroProtocolo(protocoloAverbacao.getProtocolo());
        return p;
    }

    /**
     * Deletion is by CTe only, not by the type of the success just saved.
     */
    private void deleteErrosAverbacao(AverbacaoCte averbacaoCte) {
        serviceErroAverbacaoCte.deleteErros(averbacaoCte.getCte());
    }

    /**
     * Maps each service error one to one: valorInformado becomes valorEnviado, and limite is
     * always left null.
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
     * Each detail text is followed by a break tag, so details "A" and "B" give "A<br/>B<br/>"
     * after the CTe's string form.
     */
    private void addErrorToResult(ErroAverbacaoCte e) {
        String temp = "";
        for (ErroDetalheAverbacao det : e.getErroDetalheAverbacao()) {
            temp += det.getDescCompleta() + "<br/>";
        }
        result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao averbar CTe: " + e.getCte() + ", Detalhes: " + temp);
    }

    private void addSuccesToResult(AverbacaoCte a) {
        result.addDet(EnumConstantsTaskResult.RESULT_OK, "CTe averbado: " + a.getCte());
    }

}
