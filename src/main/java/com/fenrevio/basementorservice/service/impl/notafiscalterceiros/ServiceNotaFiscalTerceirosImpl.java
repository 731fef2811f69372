/*
 * Handles a company's third-party NF-e through three kinds of work: paged queries for notes with
 * no registered confirmação da operação, an import that turns stored NF-e XML into
 * NotaFiscalTerceiros with their items, and a list of the products on those items. The paged
 * queries share a per-thread start instant that is set only when offset 0 is requested, so each
 * run must begin at offset 0 on its thread. The import parses XML from two tables and records each
 * skip and failure in the TaskProcessResult instead of stopping.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalTerceiros;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNotaFiscalTerceirosImpl extends ServiceGenericImpl<NotaFiscalTerceiros> implements ServiceNotaFiscalTerceiros {

    @Autowired
    ServiceEmpresa serviceEmpresa;

    /**
     * Per thread, the second in which a run's paging began (offset 0).
     */
    private final ThreadLocal<Date> inicioPaginacao = new ThreadLocal<>();

    /**
     * The company's third-party NF-e with an access key, entered since the base date and at least
     * the delay in days ago, with no confirmação da operação registered before the paging began:
     * one registered since then leaves its note in the list, so that the next offsets of the run
     * still find the notes after it.
     */
    public List<NotaFiscalTerceiros> getNotasSemConfirmarOperacao(Empresa empresa, Date dataBase, Integer delayDias, Integer max, int first) {
        return getNotasSemConfirmarOperacao("", empresa, dataBase, delayDias, max, first);
    }

    /**
     * As getNotasSemConfirmarOperacao, of the released ones only.
     */
    public List<NotaFiscalTerceiros> getNotasSemConfirmarOperacaoLiberadas(Empresa empresa, Date dataBase, Integer delayDias, Integer max, int first) {
        // The filter text is appended verbatim to the HQL, so it has to begin with ' and '.
        return getNotasSemConfirmarOperacao(" and n.liberada = 1", empresa, dataBase, delayDias, max, first);
    }

    private List<NotaFiscalTerceiros> getNotasSemConfirmarOperacao(String filtro, Empresa empresa, Date dataBase, Integer delayDias, Integer max, int first) {
        // Only offset 0 sets the start instant; later pages on the same thread reuse it, so the
        // delay cut-off and the event bound do not move between pages.
        if (first == 0) {
            inicioPaginacao.set(new Date(System.currentTimeMillis() / 1000 * 1000));
        }
        // dataEntrada must lie from dataBase to delayDias days before the start, both ends
        // inclusive. With pages of 50, a note on page one that is confirmed mid-run would
        // otherwise drop out and shift row 51 onto page one, so the call at offset 50 would miss
        // it.
        return getSession().createQuery("from NotaFiscalTerceiros n where n.empresa = :empresa and n.chaveNFE is not null"
                + " and n.dataEntrada >= :dataBase and n.dataEntrada <= :limite" + filtro + " and not exists (from EvtNFeManifestoDest e"
                + " where e.consultaNFeDestDocDist.notaFiscalTerceiros = n and e.tipoEvento.codEvento = :tipo and e.status in (:validos)"
                + " and e.dataEvento < :inicio) order by n.identificador", NotaFiscalTerceiros.class)
                .setParameter("empresa", empresa).setParameter("dataBase", dataBase)
                .setParameter("limite", ToolDate.previousDays(inicioPaginacao.get(), delayDias))
                .setParameter("tipo", NFeConstTipoManifestoDestNFe.CONFIRMACAO_DA_OPERACAO.getCodigo())
                .setParameterList("validos", NFeConstStatusEventoNFe.REGISTRADOS).setParameter("inicio", inicioPaginacao.get())
                .setFirstResult(first).setMaxResults(max).list();
    }

    /**
     * The full NF-e of the distribution (ConsultaNFeDestDocsDist, by issue date) and those read
     * from e-mail (XMLNFeCTe, by arrival date) in the period.
     */
    @Override
    public void importarNotaTerceirosPorXML(String naturezasOperacao, Date dataInicial, Date dataFinal, TaskProcessResult result) {
        // Only the first entry of the split list is used, reduced by ToolString.onlyNumbers to the
        // identifier that is looked up.
        String[] ids = ToolString.splitString(naturezasOperacao);
        // No entry, an entry that reduces to nothing, or an identifier with no row all give null;
        // Session.get returns null for a missing row.
        NaturezaOperacao natureza = ids.length == 0 || ToolString.onlyNumbers(ids[0]).isEmpty() ? null
                : getSession().get(NaturezaOperacao.class, Long.valueOf(ToolString.onlyNumbers(ids[0])));
        // Without a nature nothing is imported: one error is recorded and the method returns.
        if (natureza == null) {
            result.addError("E.ERP.2203.001", naturezasOperacao);
            return;
        }
        // Both sources are read fully before parsing, distribution XML first, so a key found in
        // both is tried from the distribution copy.
        List<String> xmls = new ArrayList<>(getXmls("select d.conteudoXML from ConsultaNFeDestDocsDist d where d.conteudoXML is not null",
                "d.dataEmissao", dataInicial, dataFinal));
        xmls.addAll(getXmls("select x.conteudoXML from XMLNFeCTe x where x.conteudoXML is not null", "x.dataChegada", dataInicial, dataFinal));
        for (String xml : xmls) {
            // Each XML is handled on its own: a parse failure or a runtime error, such as a
            // missing element or an unparsable number, is logged and recorded, and the loop goes
            // on.
            try {
                importar(ToolJdom.getRootElement(xml), natureza, result);
            } catch (ExceptionJDom | RuntimeException ex) {
                logError(ex);
                result.addError("E.ERP.2203.006", ex.getMessage());
            }
        }
    }

    /**
     * Appends optional date bounds on the path named by data; the HQL passed in must already have
     * a where clause, because each bound starts with ' and '.
     */
    private List<String> getXmls(String hql, String data, Date inicio, Date fim) {
        Query<String> q = getSession().createQuery(hql + (inicio != null ? " and " + data + " >= :inicio" : "")
                + (fim != null ? " and " + data + " < :fim" : ""), String.class);
        if (inicio != null) {
            q.setParameter("inicio", ToolDate.dataSemHora(inicio));
        }
        if (fim != null) {
            q.setParameter("fim", ToolDate.nextDays(ToolDate.dataSemHora(fim), 1));
        }
        return q.list();
    }

    /**
     * An nfeProc becomes an invoice of the company it is addressed to, unless it was imported
     * already or its supplier or one of its products is unknown.
     */
    private void importar(Element root, NaturezaOperacao natureza, TaskProcessResult result) {
        if (!root.getName().equals("nfeProc")) {
            return;
        }
        Namespace ns = root.getNamespace();
        // NFe, infNFe, ide and emit must exist; a missing one ends in a NullPointerException that
        // the caller's catch records.
        Element inf = root.getChild("NFe", ns).getChild("infNFe", ns);
        Element ide = inf.getChild("ide", ns);
        Element emit = inf.getChild("emit", ns);
        // The key is the Id attribute minus its first three characters; for example, 'NFe'
        // followed by 44 digits leaves the 44 digits.
        String chave = inf.getAttributeValue("Id").substring(3);
        // A note with this key under any company counts as already imported and yields a warning
        // rather than an error.
        if (!getSession().createQuery("select n.identificador from NotaFiscalTerceiros n where n.chaveNFE = :chave", Long.class)
                .setParameter("chave", chave).setMaxResults(1).list().isEmpty()) {
            result.addDetByCode(EnumConstantsTaskResult.RESULT_ADVERTENCIA, "E.ERP.2203.002", chave);
            return;
        }
        // The supplier is the lowest-identifier match on emit/CNPJ; an issuer with no CNPJ element
        // binds null, which matches no row.
        UnidadeFatFornecedor forn = getSession().createQuery("from UnidadeFatFornecedor u where u.pessoa.complemento.cnpj = :cnpj order by u.identificador",
                UnidadeFatFornecedor.class).setParameter("cnpj", emit.getChildText("CNPJ", ns)).setMaxResults(1).uniqueResult();
        if (forn == null) {
            result.addError("E.ERP.2203.003", chave, emit.getChildText("CNPJ", ns), emit.getChildText("xNome", ns));
            return;
        }
        // The company comes from dest/CNPJ, so each note goes to whichever company its XML names.
        String cnpjDest = inf.getChild("dest", ns).getChildText("CNPJ", ns);
        Empresa empresa = serviceEmpresa.findByCnpj(cnpjDest);
        if (empresa == null) {
            result.addError("E.ERP.2203.004", chave, cnpjDest);
            return;
        }
        // Items are built before anything is saved, and the first unknown product abandons the
        // whole note, so no partial note is stored.
        NotaFiscalTerceiros nf = new NotaFiscalTerceiros();
        for (Element det : inf.getChildren("det", ns)) {
            Element prod = det.getChild("prod", ns);
            Produto produto = getProduto(forn, prod.getChildText("cProd", ns));
            if (produto == null) {
                result.addError("E.ERP.2203.005", chave, prod.getChildText("cProd", ns), prod.getChildText("xProd", ns));
                return;
            }
            ItemNotaFiscalTerceiros it = new ItemNotaFiscalTerceiros();
            it.setNotaFiscalTerceiros(nf);
            it.setProduto(produto);
            // Double.valueOf needs a dot as the decimal separator; a missing value throws, and the
            // caller's catch drops the note.
            it.setQuantidade(Double.valueOf(prod.getChildText("qCom", ns)));
            it.setValorUnitario(Double.valueOf(prod.getChildText("vUnCom", ns)));
            it.setValorTotal(Double.valueOf(prod.getChildText("vProd", ns)));
            nf.getItens().add(it);
        }
        nf.setEmpresa(empresa);
        nf.setUnidadeFatFornecedor(forn);
        nf.setChaveNFE(chave);
        nf.setNumero(Long.valueOf(ide.getChildText("nNF", ns)));
        nf.setSerie(ide.getChildText("serie", ns));
        // OffsetDateTime.parse needs the UTC offset in dhEmi; without one it throws
        // DateTimeParseException.
        nf.setDataEmissao(Date.from(OffsetDateTime.parse(ide.getChildText("dhEmi", ns)).toInstant()));
        // dataEntrada is the moment of import, and this is the date that
        // getNotasSemConfirmarOperacao filters on.
        nf.setDataEntrada(new Date());
        nf.setValorTotal(Double.valueOf(inf.getChild("total", ns).getChild("ICMSTot", ns).getChildText("vNF", ns)));
        nf.setNaturezaOperacao(natureza);
        nf.setLiberada(EnumConstantsMentorSimNao.NAO.value);
        getSession().save(nf);
        result.addDetByCode(EnumConstantsTaskResult.RESULT_OK, "M.ERP.2203.001", chave, empresa);
    }

    /**
     * The product of the supplier's code, or else the product of that code.
     */
    private Produto getProduto(UnidadeFatFornecedor forn, String codigo) {
        // The supplier's own code is tried first; only when that fails is the code looked up as
        // codigoAuxiliar across all products.
        List<Produto> l = getSession().createQuery("select pf.produto from ProdutoFornecedor pf where pf.unidadeFatFornecedor = :forn"
                + " and pf.codigoFornecedor = :codigo", Produto.class).setParameter("forn", forn).setParameter("codigo", codigo).setMaxResults(1).list();
        if (l.isEmpty()) {
            l = getSession().createQuery("from Produto p where p.codigoAuxiliar = :codigo order by p.identificador", Produto.class)
                    .setParameter("codigo", codigo).setMaxResults(1).list();
        }
        return l.isEmpty() ? null : l.get(0);
    }

    @Override
    public List<Produto> findProdutosNotas(Date dia) {
        // Same as for own invoices, but filtered on the note's dataEntrada, inclusive; a null dia
        // returns the products of all notes.
        Query<Produto> q = getSession().createQuery("select distinct i.produto from ItemNotaFiscalTerceiros i"
                + (dia == null ? "" : " where i.notaFiscalTerceiros.dataEntrada >= :dia"), Produto.class);
        return (dia == null ? q : q.setParameter("dia", dia)).list();
    }
}
