/*
 * Reads LancamentoCtbGerencial entries and LogSincLancCtbGerencial logs for one company.
 * findDataUltimaSincronizacao returns the latest log dataAtualizacao, and the entry queries use it
 * as a cut-off: strictly after it for changed entries, at or before it for counts and per-day
 * fetches, so the two sides split entries at that instant without overlap. The count and sum
 * queries return maps with the same aliases, QTDE_LANCAMENTOS, DATA_CADASTRO and ID_EMPRESA, so
 * entry counts and logged sums can be matched by day and company. Every entry query skips entries
 * that have an idLancOrigem.
 */
package com.fenrevio.basementorwebtasks.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LogSincLancCtbGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskIntegradorLancGerencial;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTASKIntegradorLancGerencialImpl extends DaoGenericImpl implements DaoTaskIntegradorLancGerencial {

    @Override
    public List<LancamentoCtbGerencial> findLancamentosCriadosAlteradosAposUltimaSincronizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {
        String query = "from LancamentoCtbGerencial l where l.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and l.idLancOrigem is null ";
        // With a null date no time filter is added and every matching entry is returned, which is
        // the case when findDataUltimaSincronizacao finds no log. The binding below must use this
        // same test, because Hibernate throws when a parameter is bound that the query does not
        // contain.
        if (dataUltimaSincronizacao != null) {
            query += " and l.dataAtualizacao > :dataAtualizacao";
        }
        Query q = query(query);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        if (dataUltimaSincronizacao != null) {
            // setTimestamp keeps the time and the test is strictly greater, so an entry updated
            // exactly at the sync instant is not returned here but is counted by the <= queries.
            q.setTimestamp("dataAtualizacao", dataUltimaSincronizacao);
        }
        return (List<LancamentoCtbGerencial>) q.list();
    }

    @Override
    public Date findDataUltimaSincronizacao(String cnpjEmpresa) {
        String query = "select max(l.dataAtualizacao) from LogSincLancCtbGerencial l where l.cnpjEmpresa = :cnpjEmpresa ";
        Query q = query(query);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // max always yields a single row; when the CNPJ has no log that row is null, so the method
        // returns null rather than throwing.
        q.setMaxResults(1);
        return (Date) q.uniqueResult();
    }

    @Override
    public List getQtdeLancamentos(String cnpjEmpresa) {
        // Counts come back as Long for each (dataCadastro, empresa) group, and a day with no
        // entries produces no row rather than a zero.
        String query = "select count(l.identificador) AS QTDE_LANCAMENTOS, l.dataCadastro as DATA_CADASTRO, l.empresa.identificador as ID_EMPRESA from LancamentoCtbGerencial l where l.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and l.idLancOrigem is null group by l.dataCadastro, l.empresa.identificador ";
        Query q = query(query);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    @Override
    public List getQtdeLogLancamentos(String cnpjEmpresa) {
        // Sums nrLancamentos for each dataLancamento and empresa, aliased DATA_CADASTRO so these
        // maps line up with the entry counts key by key.
        String query = "select sum(l.nrLancamentos) AS QTDE_LANCAMENTOS, l.dataLancamento as DATA_CADASTRO, l.empresa.identificador as ID_EMPRESA from LogSincLancCtbGerencial l where l.cnpjEmpresa = :cnpjEmpresa group by l.dataLancamento, l.empresa.identificador ";
        Query q = query(query);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Entries updated up to the sync time (<=), bound as a full timestamp like the count queries.
     */
    @Override
    public Collection<? extends LancamentoCtbGerencial> getLancamentosPorDataandEmpresa(Date dataCadastro, Long idEmpresa, Date dataUltimaSincronizacao) {
        String query = " from LancamentoCtbGerencial l where l.dataCadastro = :dataCadastro and l.empresa.identificador = :idEmpresa and l.idLancOrigem is null  and l.dataAtualizacao <= :dataUltimaSincronizacao";
        Query q = query(query);
        // setDate binds only the day, while the cut-off keeps its full time.
        q.setDate("dataCadastro", dataCadastro);
        q.setLong("idEmpresa", idEmpresa);
        q.setTimestamp("dataUltimaSincronizacao", dataUltimaSincronizacao);
        return q.list();
    }

    @Override
    public List getQtdeLancamentosPorDataAtualizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {
        // Uses the same grouping as getQtdeLancamentos, limited to entries updated at or before
        // the cut-off.
        String query = "select count(l.identificador) AS QTDE_LANCAMENTOS, l.dataCadastro as DATA_CADASTRO, l.empresa.identificador as ID_EMPRESA from LancamentoCtbGerencial l where l.empresa.pessoa.complemento.cnpj = :cnpjEmpresa and   l.dataAtualizacao <= :dataAtualizacao and   l.idLancOrigem is null group by l.dataCadastro, l.empresa.identificador ";
        Query q = query(query);
        q.setTimestamp("dataAtualizacao", dataUltimaSincronizacao);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    @Override
    public List getQtdeLogLancamentosPorDataAtualizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {
        // Log sums are limited the same way, on the log's own dataAtualizacao.
        String query = "select sum(l.nrLancamentos) AS QTDE_LANCAMENTOS, l.dataLancamento as DATA_CADASTRO, l.empresa.identificador as ID_EMPRESA from LogSincLancCtbGerencial l where l.dataAtualizacao <= :dataAtualizacao and l.cnpjEmpresa = :cnpjEmpresa group by l.dataLancamento, l.empresa.identificador ";
        Query q = query(query);
        q.setTimestamp("dataAtualizacao", dataUltimaSincronizacao);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * The empresa entity is compared by identifier. setMaxResults(1) keeps uniqueResult from
     * failing when several logs share a day, returning one of them in unspecified order, or null
     * when there is none.
     */
    @Override
    public LogSincLancCtbGerencial findLogSincLancCtbGerencialPorDataAndEmpresa(Empresa empresa, Date dataCadastro) {
        Query q = query("from LogSincLancCtbGerencial c where c.dataLancamento = :dataLancamento and c.empresa = :empresa");
        q.setDate("dataLancamento", dataCadastro);
        q.setEntity("empresa", empresa);
        q.setMaxResults(1);
        return (LogSincLancCtbGerencial) q.uniqueResult();
    }
}
