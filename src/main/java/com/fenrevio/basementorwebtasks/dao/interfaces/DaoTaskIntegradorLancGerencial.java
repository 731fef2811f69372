/*
 * Lets a sync task look up a company's last sync date, fetch the entries created or changed since
 * then, and compare entry counts against log counts. Lookups are keyed by a CNPJ string, except
 * for two that take a company id or entity.
 */
package com.fenrevio.basementorwebtasks.dao.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LogSincLancCtbGerencial;
import com.fenrevio.basementorservice.dao.DAOGeneric;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public interface DaoTaskIntegradorLancGerencial extends DAOGeneric {

    List<LancamentoCtbGerencial> findLancamentosCriadosAlteradosAposUltimaSincronizacao(Date dtInicial, String cnpjEmpresa);

    Date findDataUltimaSincronizacao(String cnpjEmpresa);

    /**
     * The raw List return leaves the element type unfixed by this contract, so callers must cast
     * each element.
     */
    List getQtdeLancamentos(String cnpjEmpresa);

    List getQtdeLogLancamentos(String cnpjEmpresa);

    /**
     * Unlike its neighbours, this takes a numeric company id instead of the CNPJ, plus both a
     * registration date and the last sync date.
     */
    Collection<? extends LancamentoCtbGerencial> getLancamentosPorDataandEmpresa(Date dataCadastro, Long idEmpresa, Date dataUltimaSincronizacao);

    List getQtdeLancamentosPorDataAtualizacao(Date dataInicioAjuste, String cnpjEmpresa);

    List getQtdeLogLancamentosPorDataAtualizacao(Date dataInicioAjuste, String cnpjEmpresa);

    LogSincLancCtbGerencial findLogSincLancCtbGerencialPorDataAndEmpresa(Empresa empresa, Date dataCadastro);

}
