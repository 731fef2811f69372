/*
 * Pages through a price table's items (TabelaPrecoBaseProduto) changed since a sync time; both
 * public queries share the private page helper, which adds ordering, parameters and paging.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementor.model.vo.TabelaPrecoBaseProduto;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoBaseProdutoImpl extends ServiceGenericImpl<TabelaPrecoBaseProduto> {

    /**
     * One page, by identifier, of the table's items whose product was registered or changed, or
     * put in the table, after lastSinc.
     */
    public List<TabelaPrecoBaseProduto> getProdutosCriadosAltVincTab(Date lastSinc, TabelaPrecoBase tab, int firstResult, Integer maxResults) {
        // An item qualifies when its product was registered or updated, or the item was linked,
        // strictly after lastSinc; a change exactly at lastSinc is skipped.
        return page("select tp from TabelaPrecoBaseProduto tp join tp.produto p where tp.tabelaPrecoBase = :tab"
                + " and (p.dataCadastro > :lastSinc or p.dataAtualizacao > :lastSinc or tp.dataCadastro > :lastSinc)",
                lastSinc, tab, firstResult, maxResults);
    }

    /**
     * One page, by identifier, of the table's items created or changed after lastSinc.
     */
    public List<TabelaPrecoBaseProduto> getItensCriadosAltVincTab(Date lastSinc, TabelaPrecoBase tab, int firstResult, Integer maxResults) {
        // Looks only at the item's own dates, not the product's.
        return page("select tp from TabelaPrecoBaseProduto tp where tp.tabelaPrecoBase = :tab"
                + " and (tp.dataCadastro > :lastSinc or tp.dataAtualizacao > :lastSinc)", lastSinc, tab, firstResult, maxResults);
    }

    /**
     * The hql passed in must alias the item as tp and use :tab and :lastSinc. maxResults unboxes
     * to int, so it must not be null.
     */
    private List<TabelaPrecoBaseProduto> page(String hql, Date lastSinc, TabelaPrecoBase tab, int firstResult, Integer maxResults) {
        // Ordering by identificador keeps pages stable: firstResult 100 and maxResults 50 return
        // the 101st to 150th matching items.
        return getSession().createQuery(hql + " order by tp.identificador", TabelaPrecoBaseProduto.class)
                .setParameter("lastSinc", lastSinc).setParameter("tab", tab)
                .setFirstResult(firstResult).setMaxResults(maxResults).list();
    }
}
