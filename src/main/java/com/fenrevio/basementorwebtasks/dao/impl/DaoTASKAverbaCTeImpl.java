/*
 * Picks CTe records and CTe cancellation events that still have no averbacao, in batches. Every
 * query keeps identificador >= idInicial, sorts ascending and stops at maxResults, and the
 * overloads that take serie add only an exact series match. Approved rows are those with status
 * 100 and cancelled ones those with status 101. A row is returned only when gerarAverbacao equals
 * SIM and no erroAverbacaoCte record exists for it.
 */
package com.fenrevio.basementorwebtasks.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskAverbaCTe;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTASKAverbaCTeImpl extends DaoGenericImpl implements DaoTaskAverbaCTe {

    @Override
    public List<Cte> getCteAprovadosParaAverbar(Long idInicial, int maxResults, String serie) {
        // The left joins combined with "a.identificador is null" and "er is null" keep only CTe
        // that have no averbacao and no error record, and distinct keeps a CTe from repeating. For
        // example, idInicial 50 with maxResults 10 returns at most ten such CTe with identificador
        // 50 or more, lowest first, with 50 itself included.
        Query q = query("select distinct c FROM Cte c left join c.erroAverbacaoCte er left JOIN c.averbacaoCte a WHERE c.identificador >= :idInicial AND (c.cteInfo.status = :aprovado) AND a.identificador is null AND c.gerarAverbacao = :gerarAverbacao and er is null and c.serie=:serie order by c.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setString("serie", serie);
        q.setMaxResults(maxResults);
        return (List<Cte>) q.list();
    }

    @Override
    public List<Cte> getCteAprovadosParaAverbar(Long idInicial, int maxResults) {
        // Same filters as the serie overload but without the series test, so CTe of every series
        // come back together.
        Query q = query("select distinct c FROM Cte c left join c.erroAverbacaoCte er left JOIN c.averbacaoCte a WHERE c.identificador >= :idInicial AND (c.cteInfo.status = :aprovado) AND a.identificador is null AND c.gerarAverbacao = :gerarAverbacao and er is null order by c.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return (List<Cte>) q.list();
    }

    @Override
    public List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idInicial, int maxResults, String serie) {
        // The type test on the left-joined averbacao sits in WHERE, so a cancelled CTe with no
        // averbacao row is left out, and not exists drops any CTe that already has a type 1
        // averbacao. idInicial filters on the CTe identificador, while the ordering uses the event
        // identificador.
        Query q = query("SELECT DISTINCT e FROM EvtCTeCancelamento e inner join e.cte c left JOIN c.averbacaoCte a left join c.erroAverbacaoCte er WHERE c.identificador >= :idInicial AND c.cteInfo.status = :cancelado and a.tipoAverbacao <> :averbacao_cancelada and not exists (select x.identificador from AverbacaoCte x where x.cte = c and x.tipoAverbacao = :averbacao_cancelada) AND c.gerarAverbacao = :gerarAverbacao and er is null and c.serie=:serie order by e.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("averbacao_cancelada", (short) 1);
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setString("serie", serie);
        q.setMaxResults(maxResults);
        return (List<EvtCTeCancelamento>) q.list();
    }

    @Override
    public List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idInicial, int maxResults) {
        // Identical filters, without the series test.
        Query q = query("SELECT DISTINCT e FROM EvtCTeCancelamento e inner join e.cte c left JOIN c.averbacaoCte a left join c.erroAverbacaoCte er WHERE c.identificador >= :idInicial AND c.cteInfo.status = :cancelado and a.tipoAverbacao <> :averbacao_cancelada and not exists (select x.identificador from AverbacaoCte x where x.cte = c and x.tipoAverbacao = :averbacao_cancelada) AND c.gerarAverbacao = :gerarAverbacao and er is null order by e.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("averbacao_cancelada", (short) 1);
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return (List<EvtCTeCancelamento>) q.list();
    }

}
