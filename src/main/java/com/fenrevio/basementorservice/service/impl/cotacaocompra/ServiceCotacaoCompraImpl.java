/*
 * Spring service reading a company's purchase quotations: either all of them in one status, or
 * those whose dataValidade is before a date while they are in one of two statuses. Both lists are
 * ordered by identifier and come back empty, not null, when nothing matches.
 */
package com.fenrevio.basementorservice.service.impl.cotacaocompra;

import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceCotacaoCompraImpl extends ServiceGenericImpl<CotacaoCompra> {

    /**
     * The company's quotations in that status.
     */
    public List<CotacaoCompra> get(Empresa empresa, SituacaoCotacaoCompra situacao) {
        return getSession().createQuery("from CotacaoCompra c where c.empresa = :empresa and c.situacaoCotacaoCompra = :situacao"
                + " order by c.identificador", CotacaoCompra.class)
                .setParameter("empresa", empresa).setParameter("situacao", situacao).list();
    }

    /**
     * The company's quotations in either status whose portal deadline passed before data.
     */
    public List<CotacaoCompra> getCotacoesVencidas(Empresa empresa, Date data, SituacaoCotacaoCompra situacao1, SituacaoCotacaoCompra situacao2) {
        // The date test is strict, so a quotation whose dataValidade equals data is left out;
        // passing the same status twice narrows the search to that one status.
        return getSession().createQuery("from CotacaoCompra c where c.empresa = :empresa and c.dataValidade < :data"
                + " and c.situacaoCotacaoCompra in (:situacao1, :situacao2) order by c.identificador", CotacaoCompra.class)
                .setParameter("empresa", empresa).setParameter("data", data)
                .setParameter("situacao1", situacao1).setParameter("situacao2", situacao2).list();
    }
}
