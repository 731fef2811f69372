/*
 * Finds links between pre price tables and a price table (PreTabelaPrecoBaseTabBaseVinc) through
 * the Hibernate session inherited from ServiceGenericImpl.
 */
package com.fenrevio.basementorservice.service.impl.pretabelaprecobase;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBaseTabBaseVinc;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServicePreTabelaPrecoBaseVincImpl extends ServiceGenericImpl<PreTabelaPrecoBaseTabBaseVinc> {

    /**
     * The link to that table of the pre price table that the pricing task generated last, or null.
     */
    public PreTabelaPrecoBaseTabBaseVinc getPreTabelaGeradaAutoNaoVinc(TabelaPrecoBase tabela) {
        // Links whose pre table has no dataHoraGerAuto are dropped; the rest are sorted by that
        // timestamp descending, so the single row kept belongs to the latest automatic generation.
        // Ties on the timestamp are left to the database.
        return getSession().createQuery("from PreTabelaPrecoBaseTabBaseVinc v where v.tabelaVinculada = :tabela"
                + " and v.preTabelaPrecoBase.dataHoraGerAuto is not null order by v.preTabelaPrecoBase.dataHoraGerAuto desc",
                PreTabelaPrecoBaseTabBaseVinc.class).setParameter("tabela", tabela).setMaxResults(1).uniqueResult();
    }
}
