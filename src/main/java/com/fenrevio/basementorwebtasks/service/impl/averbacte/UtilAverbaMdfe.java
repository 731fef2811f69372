/*
 * Sends batches of approved and cancelled manifests to a remote service through DocAverbaCTe and
 * stores each reply. averbarMdfe runs the steps in a fixed order: query the DAO, rebuild each
 * record's stored XML into an envelope, send every envelope, then save every reply. Between steps,
 * data moves as raw lists of HashMaps. The first maps use the keys "xml" and "cte"; the later ones
 * use "averbacao", "mdfe", "xml" and "tipoAverbacao". Each saved success or error also appends a
 * line to the shared TaskProcessResult.
 */
package com.fenrevio.basementorwebtasks.service.impl.averbacte;

import com.fenrevio.basementor.model.vo.AverbacaoCte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementor.model.vo.ErroDetalheAverbacao;
import com.fenrevio.basementor.model.vo.EventoCancelamentoManifestoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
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
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskAverbaMdfe;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorxml.model.XMLManifestoCte;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLManifestoCTe;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class UtilAverbaMdfe {

    /**
     * Batch limit passed to both DAO queries, so one run handles at most 50 approved plus 50
     * cancelled records.
     */
    private final int MAX_REG_POR_VEZ = 50;
    private final ServiceXMLManifestoCTe serviceXMLManifestoCTe;
    private final ServiceAverbacaoCte serviceAverbacaoCte;
    private final ServiceErroAverbacaoCte serviceErroAverbacaoCte;
    private final DaoTaskAverbaMdfe daoTaskAverbaMdfe;
    private final DocAverbaCTe docAverbaCTe;
    private final TaskProcessResult result;

    /**
     * Beans come from ConfApplicationContext, so the Spring context must be ready before
     * construction. The given result collects one detail line per saved reply.
     */
    public UtilAverbaMdfe(TaskProcessResult result) {
        serviceXMLManifestoCTe = ConfApplicationContext.getBean(ServiceXMLManifestoCTe.class);
        serviceAverbacaoCte = ConfApplicationContext.getBean(ServiceAverbacaoCte.class);
        serviceErroAverbacaoCte = ConfApplicationContext.getBean(ServiceErroAverbacaoCte.class);
        daoTaskAverbaMdfe = ConfApplicationContext.getBean(DaoTaskAverbaMdfe.class);
        docAverbaCTe = ConfApplicationContext.getBean(DocAverbaCTe.class);
        this.result = result;
    }

    /**
     * Synchronized so that overlapping runs on one instance do not interleave. All XML is built
     * before anything is sent, so a parse failure on any record aborts the run with nothing sent
     * or saved. JDOM and IO failures are logged and rethrown as the project's own exception types.
     */
    synchronized void averbarMdfe(Long idInicial, String usuario, String senha, String codAtm) throws ExceptionJDom, ExceptionIO {
        try {
            List<ManifestoCteEletronico> ctes = pesquisarManifestoCteAprovadosParaAverbar(idInicial);
            List<EventoCancelamentoManifestoCte> manifestoCtesCancelados = pesquisarManifestoCteCanceladosParaAverbar(idInicial);
            List xmlManifestoCte = pesquisarXMLCtes(ctes);
            List xmlManifestoCteCancelados = pesquisarXMLCtesCancelados(manifestoCtesCancelados);
            List averbacoes = enviarAverbacaoManifestoCte(xmlManifestoCte, xmlManifestoCteCancelados, usuario, senha, codAtm);
            salvarAverbacoes(averbacoes);
        } catch (JDOMException ex) {
            Logger.getLogger(UtilAverbaMdfe.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionJDom(ex);
        } catch (IOException ex) {
            Logger.getLogger(UtilAverbaMdfe.class.getName()).log(Level.SEVERE, null, ex);
            throw new ExceptionIO(ex, new Object[]{ex.getMessage()});
        }
    }

    private List<ManifestoCteEletronico> pesquisarManifestoCteAprovadosParaAverbar(Long idInicial) {
        return daoTaskAverbaMdfe.getManifestoCteAprovadosParaAverbar(idInicial, MAX_REG_POR_VEZ);
    }

    private List<EventoCancelamentoManifestoCte> pesquisarManifestoCteCanceladosParaAverbar(Long idInicial) {
        return daoTaskAverbaMdfe.getManifestoCteCanceladosParaAverbar(idInicial, MAX_REG_POR_VEZ);
    }

    /**
     * The "xml" and "cte" keys set here are read by enviarAverbacaoManifestoCte, so renaming them
     * breaks the later steps.
     */
    private List pesquisarXMLCtes(List<ManifestoCteEletronico> mdfe) throws JDOMException, IOException {
        List result = new ArrayList();
        for (ManifestoCteEletronico c : mdfe) {
            XMLManifestoCte xmlCte = serviceXMLManifestoCTe.getXMLManifestoCte(c.getIdentificador());
            HashMap m = new HashMap();
            m.put("xml", montarXMLAprovacao(xmlCte));
            m.put("cte", c);
            result.add(m);
        }
        return result;
    }

    private Object montarXMLAprovacao(XMLManifestoCte xmlCte) throws JDOMException, IOException {

        SAXBuilder sb = new SAXBuilder();
        // Rejecting DOCTYPE declarations makes a stored XML that contains one fail with
        // JDOMException instead of being parsed.
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document d = sb.build(new ByteArrayInputStream(xmlCte.getConteudoXML().getBytes()));
        SAXBuilder sb1 = new SAXBuilder();
        sb1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element e = null;

        // The approval content is optional. Without it, the envelope holds only the manifest
        // document.
        if (xmlCte.getConteudoAprovacao() != null) {
            Document a = sb1.build(new ByteArrayInputStream(xmlCte.getConteudoAprovacao().getBytes()));
            // The root must be detached first because a JDOM element that still has a parent
            // cannot be added to another element.
            Element rootApprovado = a.detachRootElement();
            // A root not named protMdfe is wrapped in a new protMdfe element with versao 3.00 and
            // the same namespace. A root already named protMdfe is used as is.
            if (!rootApprovado.getName().equals("protMdfe")) {
                e = new Element("protMdfe");
                Attribute at = new Attribute("versao", "3.00");
                e.setAttribute(at);
                e.setNamespace(rootApprovado.getNamespace());
                e.addContent(rootApprovado);
            } else {
                e = rootApprovado;
            }
        }

        // Envelope layout: mdfeProc with versao 3.00, holding the manifest root followed by the
        // protMdfe element.
        Element nfeProc = new Element("mdfeProc");
        Attribute at = new Attribute("versao", "3.00");
        nfeProc.setAttribute(at);
        Element root = d.detachRootElement();
        nfeProc.addContent(root);

        if (e != null) {
            nfeProc.addContent(e);
        }


        // The namespace is set on the envelope after its children are added. The children keep
        // whatever namespaces they were parsed with.
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
        return new XMLOutputter().outputString(nfeProc);
    }

    private List pesquisarXMLCtesCancelados(List<EventoCancelamentoManifestoCte> manCtesCancelados) throws JDOMException, IOException {
        List result = new ArrayList();
        for (EventoCancelamentoManifestoCte e : manCtesCancelados) {
            // The XML is looked up through the manifest the cancellation event points to, and that
            // manifest, not the event, is stored under "cte".
            XMLManifestoCte xmlManifestoCte = serviceXMLManifestoCTe.getXMLManifestoCte(e.getManifestoCteEletronico().getIdentificador());
            HashMap m = new HashMap();
            m.put("xml", montarXMLCancelamento(xmlManifestoCte));
            m.put("cte", e.getManifestoCteEletronico());
            result.add(m);
        }
        return result;
    }

    /**
     * Unlike montarXMLAprovacao, the approval content is appended unwrapped, and the root element
     * is procCancMdfe.
     */
    private Object montarXMLCancelamento(XMLManifestoCte xmlManifestoCte) throws JDOMException, IOException {
        SAXBuilder sb = new SAXBuilder();
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        SAXBuilder sb1 = new SAXBuilder();
        sb1.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // d starts as an empty Document, so it is never null when conteudoXML is missing.
        Document d = new Document();
        if (xmlManifestoCte.getConteudoXML() != null) {
            d = sb.build(new ByteArrayInputStream(xmlManifestoCte.getConteudoXML().getBytes()));
        }

        Element e = null;
        if (xmlManifestoCte.getConteudoAprovacao() != null) {
            Document a = sb1.build(new ByteArrayInputStream(xmlManifestoCte.getConteudoAprovacao().getBytes()));
            e = a.detachRootElement();
        }

        Element nfeProc = new Element("procCancMdfe");
        Attribute at = new Attribute("versao", "3.00");
        nfeProc.setAttribute(at);
        nfeProc.setNamespace(Namespace.getNamespace("http://www.portalfiscal.inf.br/mdfe"));
        Element root = d.detachRootElement();
        nfeProc.addContent(root);
        if (e != null) {
            nfeProc.addContent(e);
        }
        return new XMLOutputter().outputString(nfeProc);
    }

    /**
     * Each envelope is sent exactly once, approved ones first and then cancelled ones. The reply,
     * the manifest and the XML are copied into a new map per record.
     */
    private List enviarAverbacaoManifestoCte(List xmlCtes, List xmlCtesCancelados, String usuario, String senha, String codAtm) {
        List averbacaoCte = new ArrayList();

        for (Object o : xmlCtes) {
            String xml = (String) ((HashMap) o).get("xml");
            Retorno a = docAverbaCTe.sendMsg(xml, usuario, senha, codAtm);
            HashMap m = new HashMap();
            m.put("averbacao", a);
            m.put("mdfe", ((HashMap) o).get("cte"));
            m.put("xml", ((HashMap) o).get("xml"));
            // The explicit short cast makes the value box to Short. A plain int would box to
            // Integer, and the (Short) cast in salvarObjeto would throw ClassCastException.
            // tipoAverbacao is 0 for approved records and 1 for cancelled ones.
            m.put("tipoAverbacao", (short) 0);
            averbacaoCte.add(m);
        }
        for (Object o : xmlCtesCancelados) {
            String xml = (String) ((HashMap) o).get("xml");
            Retorno a = docAverbaCTe.sendMsg(xml, usuario, senha, codAtm);
            HashMap m = new HashMap();
            m.put("averbacao", a);
            m.put("mdfe", ((HashMap) o).get("cte"));
            m.put("xml", ((HashMap) o).get("xml"));
            m.put("tipoAverbacao", (short) 1);
            averbacaoCte.add(m);
        }
        return averbacaoCte;
    }

    /**
     * Entries whose reply is null are skipped: nothing is saved and no result line is added.
     */
    private void salvarAverbacoes(List averbacoes) {

        for (Object o : averbacoes) {
            Retorno resp = (Retorno) ((HashMap) o).get("averbacao");
            if (resp != null) {
                salvarObjeto(resp, o);
            }
        }
    }

    private void salvarObjeto(Retorno msg, Object o) {
        ManifestoCteEletronico mdfe = (ManifestoCteEletronico) ((HashMap) o).get("mdfe");
        Short tipoAverbacao = (Short) ((HashMap) o).get("tipoAverbacao");
        // A success block takes precedence over errors. If the reply has neither, nothing is
        // stored for that record.
        if (msg.getAverbado() != null) {

            AverbacaoCte a = new AverbacaoCte();
            a.setDataCadastro(new Date());
            a.setManifestoCteEletronico(mdfe);
            a.setTipoAverbacao(tipoAverbacao);
            a.setNumDoc(msg.getNumero());
            a.setSerieDoc(msg.getSerie());
            a.setFilialDoc(msg.getFilial());
            // linhaArq is infAdic joined directly to the client CNPJ, with no separator, or just
            // the CNPJ when infAdic is null.
            a.setLinhaArq(msg.getInfAdic() != null ? msg.getInfAdic() + msg.getCNPJCli() : msg.getCNPJCli());
            a.setProtocoloAverbacao(getProtocoloAverbacao(msg.getAverbado()));

            // The success is saved before the old errors are deleted, so afterwards the manifest
            // keeps the new success record and no error rows.
            serviceAverbacaoCte.saveOrUpdate(a);
            deleteErrosAverbacao(a);
            addSuccesToResult(a);
        } else if (msg.getErros() != null) {
            ErroAverbacaoCte e = new ErroAverbacaoCte();
            e.setDataCadastro(new Date());
            e.setManifestoCteEletronico(mdfe);
            e.setTipoAverbacao(tipoAverbacao);
            e.setNumDoc(msg.getNumero());
            e.setSerieDoc(msg.getSerie());
            e.setFilialDoc(msg.getFilial());
            e.setLinhaArq(msg.getInfAdic() != null ? msg.getInfAdic() + msg.getCNPJCli() : msg.getCNPJCli());
            // One ErroDetalheAverbacao is created per ErroProcesso in the reply.
            e.setErroDetalheAverbacao(getErroDetalhe(msg.getErros().getErro()));
            serviceErroAverbacaoCte.saveOrUpdate(e);
            addErrorToResult(e);
        }
    }

    private ProtocoloAverbacao getProtocoloAverbacao(SuccessProcesso protocoloAverbacao) {
        ProtocoloAverbacao p = new ProtocoloAverbacao();

        // Expects the timestamp text as date, one separator character, then time. Characters 0–9
        // give yyyy-MM-dd, index 10 is skipped, and 11–18 give HH:mm:ss. Any fraction or offset
        // after index 19 is dropped, and text shorter than 19 characters throws
        // StringIndexOutOfBoundsException.
        Date d = ToolDate.strToDate(protocoloAverbacao.getDhAverbacao().toString().substring(0, 10) + " " + protocoloAverbacao.getDhAverbacao().toString().substring(11, 19), "yyyy-MM-dd HH:mm:ss");
        // The same Date object fills both the date and the time field.
        p.setData(d);
        p.setHora(d);
        p.setNumeroProtocolo(protocoloAverbacao.getProtocolo());

        return p;

    }

    private void deleteErrosAverbacao(AverbacaoCte averbacaoCte) {
        serviceErroAverbacaoCte.deleteErros(averbacaoCte.getManifestoCteEletronico());
    }

    /**
     * Copies code, sent value, expected value and description from each ErroProcesso. limite is
     * always null because the reply carries no such field.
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
     * Each description is followed by "<br/>", including the last one. For example, two details
     * "A" and "B" give "A<br/>B<br/>". The manifest is rendered through its toString.
     */
    private void addErrorToResult(ErroAverbacaoCte e) {
        String temp = "";
        for (ErroDetalheAverbacao det : e.getErroDetalheAverbacao()) {
            temp += det.getDescCompleta() + "<br/>";
        }
        result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao averbar Manifesto Cte: " + e.getManifestoCteEletronico() + ", Detalhes: " + temp);
    }

    /**
     * Records one RESULT_OK line naming the manifest through its toString.
     */
    private void addSuccesToResult(AverbacaoCte a) {
        result.addDet(EnumConstantsTaskResult.RESULT_OK, "Manifesto Cte averbado: " + a.getManifestoCteEletronico());
    }
}
