/*
 * Selects batches of documents due for averbação: approved CT-e, MDF-e and NF-e with no
 * averbacaoCte row yet, and cancellation events of CT-e, MDF-e and NF-e whose document already has
 * an averbação of a type other than 1 but none of type 1. Every query is built as HQL through the
 * inherited query(...). Each one keeps only documents at or above idInicial that have
 * gerarAverbacao set to SIM and no linked erroAverbacaoCte, orders ascending and returns at most
 * maxResults rows. Each overload that takes serie adds an equality filter on the document's serie.
 */
package com.fenrevio.basementorwebtasks.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EventoCancelamentoManifestoCte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskAverbaCteMdfeNfe;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTASKAverbaCteMdfeNfeImpl extends DaoGenericImpl implements DaoTaskAverbaCteMdfeNfe {

    /**
     * A CT-e qualifies only when both left joins find nothing: with no AverbacaoCte row
     * a.identificador is null, and with no error row er is null. For example, a CT-e with status
     * 100 and one error row is left out for as long as that row exists.
     */
    @Override
    public List<Cte> getCteAprovadosParaAverbar(Long idInicial, int maxResults, String serie) {
        Query q = query("select distinct c FROM Cte c left join c.erroAverbacaoCte er left JOIN c.averbacaoCte a WHERE c.identificador >= :idInicial AND (c.cteInfo.status = :aprovado) AND a.identificador is null AND c.gerarAverbacao = :gerarAverbacao and er is null and c.serie=:serie order by c.identificador");
        q.setLong("idInicial", idInicial);
        // CT-e status is read through c.cteInfo.status, whereas the MDF-e and NF-e queries compare
        // a status field on the document itself; 100 is the value bound as aprovado.
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setString("serie", serie);
        // With the inclusive lower bound and ascending order, idInicial 500 and maxResults 50
        // return the first 50 qualifying CT-e whose identificador is 500 or more.
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Same query as the serie overload without the serie condition, so CT-e of every series are
     * candidates.
     */
    @Override
    public List<Cte> getCteAprovadosParaAverbar(Long idInicial, int maxResults) {
        Query q = query("select distinct c FROM Cte c left join c.erroAverbacaoCte er left JOIN c.averbacaoCte a WHERE c.identificador >= :idInicial AND (c.cteInfo.status = :aprovado) AND a.identificador is null AND c.gerarAverbacao = :gerarAverbacao and er is null order by c.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Because averbacaoCte is left-joined, the condition a.tipoAverbacao <> 1 is not true when the
     * join finds no row, so a cancelled CT-e with no averbação at all is not returned. For
     * example, a CT-e with status 101 and one averbação of type 0 is returned; once an averbação
     * of type 1 exists, the NOT EXISTS clause drops it.
     */
    @Override
    public List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idInicial, int maxResults, String serie) {
        // DISTINCT on the event collapses the duplicate rows that appear when the CT-e has several
        // averbação rows of types other than 1.
        Query q = query("SELECT DISTINCT e FROM EvtCTeCancelamento e inner join e.cte c left JOIN c.averbacaoCte a left join c.erroAverbacaoCte er WHERE c.identificador >= :idInicial AND c.cteInfo.status = :cancelado and a.tipoAverbacao <> :averbacao_cancelada and not exists (select x.identificador from AverbacaoCte x where x.cte = c and x.tipoAverbacao = :averbacao_cancelada) AND c.gerarAverbacao = :gerarAverbacao and er is null and c.serie=:serie order by e.identificador");
        q.setLong("idInicial", idInicial);
        // The same value 1 serves both the <> test on the joined rows and the NOT EXISTS subquery.
        q.setShort("averbacao_cancelada", (short) 1);
        // 101 is the status bound as cancelado; an event is picked by its CT-e's status, not by
        // any field of the event.
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setString("serie", serie);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Without serie; the filtering rules match the serie overload.
     */
    @Override
    public List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idInicial, int maxResults) {
        // The lower bound tests the CT-e identificador while the ordering uses the event
        // identificador, so the returned order need not follow CT-e order.
        Query q = query("SELECT DISTINCT e FROM EvtCTeCancelamento e inner join e.cte c left JOIN c.averbacaoCte a left join c.erroAverbacaoCte er WHERE c.identificador >= :idInicial AND c.cteInfo.status = :cancelado and a.tipoAverbacao <> :averbacao_cancelada and not exists (select x.identificador from AverbacaoCte x where x.cte = c and x.tipoAverbacao = :averbacao_cancelada) AND c.gerarAverbacao = :gerarAverbacao and er is null order by e.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("averbacao_cancelada", (short) 1);
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Same rules as the CT-e approval query, applied to MDF-e whose own status is 100.
     */
    @Override
    public List<ManifestoCteEletronico> getMdfeAprovadosParaAverbar(Long idInicial, int maxResults) {
        Query q = query(
                "SELECT DISTINCT m FROM ManifestoCteEletronico  m "
                + "LEFT JOIN m.erroAverbacaoCte e "
                + "LEFT JOIN m.averbacaoCte     a "
                + "WHERE m.identificador       >= :idInicial AND   "
                + "m.status               = :aprovado AND   "
                + "a.identificador  IS NULL AND   "
                + "m.gerarAverbacao       = :gerarAverbacao AND   "
                + "e                IS NULL "
                + "ORDER BY m.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Named parameters make the order of the set calls irrelevant; the only addition over the
     * other overload is the m.serie filter.
     */
    @Override
    public List<ManifestoCteEletronico> getMdfeAprovadosParaAverbar(Long idInicial, int maxResults, String serie) {
        Query q = query(
                "SELECT DISTINCT m FROM ManifestoCteEletronico  m "
                + "LEFT JOIN m.erroAverbacaoCte e "
                + "LEFT JOIN m.averbacaoCte     a "
                + "WHERE m.identificador       >= :idInicial AND   "
                + "m.serie                = :serie AND   "
                + "m.status               = :aprovado AND   "
                + "a.identificador  IS NULL AND   "
                + "m.gerarAverbacao       = :gerarAverbacao AND   "
                + "e                IS NULL "
                + "ORDER BY m.identificador");
        q.setLong("idInicial", idInicial);
        q.setString("serie", serie);
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * The subquery correlates on x.manifestoCteEletronico, so an averbação of type 1 on this
     * manifest excludes its cancellation event. A manifest with no averbação row is excluded too,
     * since the left-joined <> test fails on null.
     */
    @Override
    public List<EventoCancelamentoManifestoCte> getMdfeCanceladosParaAverbar(Long idInicial, int maxResults) {
        Query q = query(
                "SELECT DISTINCT e FROM EventoCancelamentoManifestoCte e "
                + "INNER JOIN e.manifestoCteEletronico m "
                + "LEFT JOIN m.erroAverbacaoCte        r "
                + "LEFT JOIN m.averbacaoCte            a "
                + "WHERE m.identificador       >= :idInicial AND   "
                + "m.status               = :cancelado AND   "
                + "a.tipoAverbacao       <> :averbacao_cancelada AND   "
                + "NOT EXISTS (SELECT x.identificador FROM AverbacaoCte x WHERE x.manifestoCteEletronico = m AND x.tipoAverbacao = :averbacao_cancelada) AND "
                + "m.gerarAverbacao       = :gerarAverbacao AND   "
                + "r                IS NULL "
                + "ORDER BY e.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("averbacao_cancelada", (short) 1);
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Adds m.serie equality to the cancelled MDF-e query; as there, the cut-off uses the manifest
     * identificador and the ordering uses the event identificador.
     */
    @Override
    public List<EventoCancelamentoManifestoCte> getMdfeCanceladosParaAverbar(Long idInicial, int maxResults, String serie) {
        Query q = query(
                "SELECT DISTINCT e FROM EventoCancelamentoManifestoCte e "
                + "INNER JOIN e.manifestoCteEletronico m "
                + "LEFT JOIN m.erroAverbacaoCte        r "
                + "LEFT JOIN m.averbacaoCte            a "
                + "WHERE m.identificador       >= :idInicial AND   "
                + "m.serie                = :serie AND   "
                + "m.status               = :cancelado AND   "
                + "a.tipoAverbacao       <> :averbacao_cancelada AND   "
                + "NOT EXISTS (SELECT x.identificador FROM AverbacaoCte x WHERE x.manifestoCteEletronico = m AND x.tipoAverbacao = :averbacao_cancelada) AND "
                + "m.gerarAverbacao       = :gerarAverbacao AND   "
                + "r                IS NULL "
                + "ORDER BY e.identificador");
        q.setLong("idInicial", idInicial);
        q.setString("serie", serie);
        q.setShort("averbacao_cancelada", (short) 1);
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Selects NF-e with status 100, no averbação row and no error row; the whole WHERE clause sits
     * in one concatenated string.
     */
    @Override
    public List<NotaFiscalPropria> getNfeAprovadosParaAverbar(Long idInicial, int maxResults) {
        Query q = query(
                "SELECT DISTINCT n FROM NotaFiscalPropria n "
                + "LEFT JOIN n.erroAverbacaoCte e "
                + "LEFT JOIN n.averbacaoCte     a "
                + "WHERE n.identificador >= :idInicial AND n.status           = :aprovado AND a.identificador    IS NULL AND n.gerarAverbacao   = :gerarAverbacao AND e                  IS NULL "
                + "ORDER BY n.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Same as the overload above, plus the n.serie filter.
     */
    @Override
    public List<NotaFiscalPropria> getNfeAprovadosParaAverbar(Long idInicial, int maxResults, String serie) {
        Query q = query(
                "SELECT DISTINCT n FROM NotaFiscalPropria n "
                + "LEFT JOIN n.erroAverbacaoCte e "
                + "LEFT JOIN n.averbacaoCte     a "
                + "WHERE n.identificador   >= :idInicial AND   "
                + "n.serie            = :serie AND   "
                + "n.status           = :aprovado AND   "
                + "a.identificador    IS NULL AND   "
                + "n.gerarAverbacao   = :gerarAverbacao AND   "
                + "e                  IS NULL "
                + "ORDER BY n.identificador");
        q.setLong("idInicial", idInicial);
        q.setString("serie", serie);
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Mirrors the CT-e cancellation rules for NF-e: the note needs status 101, at least one
     * averbação of a type other than 1, and none of type 1, correlated through
     * x.notaFiscalPropria.
     */
    @Override
    public List<EvtNFeCancelamento> getNfeCanceladosParaAverbar(Long idInicial, int maxResults) {
        Query q = query("SELECT DISTINCT e "
                + "FROM EvtNFeCancelamento        e "
                + "INNER JOIN e.notaFiscalPropria n "
                + "LEFT  JOIN n.erroAverbacaoCte  r "
                + "LEFT  JOIN n.averbacaoCte      a "
                + "WHERE n.identificador  >= :idInicial "
                + "AND   n.status          = :cancelado "
                + "AND   a.tipoAverbacao  <> :averbacao_cancelada "
                + "AND   NOT EXISTS (SELECT x.identificador FROM AverbacaoCte x WHERE x.notaFiscalPropria = n AND x.tipoAverbacao = :averbacao_cancelada) "
                + "AND   n.gerarAverbacao  = :gerarAverbacao "
                + "AND   r                 IS NULL "
                + "ORDER BY e.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("averbacao_cancelada", (short) 1);
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }

    /**
     * Serie-filtered variant; DISTINCT again removes the repeats caused by several joined
     * averbação rows.
     */
    @Override
    public List<EvtNFeCancelamento> getNfeCanceladosParaAverbar(Long idInicial, int maxResults, String serie) {
        Query q = query(
                "SELECT DISTINCT e "
                + "FROM EvtNFeCancelamento        e "
                + "INNER JOIN e.notaFiscalPropria n "
                + "LEFT  JOIN n.erroAverbacaoCte  r "
                + "LEFT  JOIN n.averbacaoCte      a "
                + "WHERE n.identificador  >= :idInicial AND   "
                + "n.serie           = :serie AND   "
                + "n.status          = :cancelado AND   "
                + "a.tipoAverbacao  <> :averbacao_cancelada AND   "
                + "NOT EXISTS (SELECT x.identificador FROM AverbacaoCte x WHERE x.notaFiscalPropria = n AND x.tipoAverbacao = :averbacao_cancelada) AND "
                + "n.gerarAverbacao  = :gerarAverbacao AND   "
                + "r                 IS NULL "
                + "ORDER BY e.identificador");
        q.setLong("idInicial", idInicial);
        q.setString("serie", serie);
        q.setShort("averbacao_cancelada", (short) 1);
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return q.list();
    }
}
