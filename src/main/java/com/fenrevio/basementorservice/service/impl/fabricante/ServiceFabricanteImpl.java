/*
 * Spring service for manufacturers, with one paged query over those changed after a date that have
 * products in a given base price table.
 */
package com.fenrevio.basementorservice.service.impl.fabricante;

import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceFabricanteImpl extends ServiceGenericImpl<Fabricante> {

    /**
     * One page, by identifier, of the manufacturers created or changed after lastSinc of the
     * table's products.
     */
    public List<Fabricante> getAltCriaVincProdTabBase(Date lastSinc, TabelaPrecoBase tab, int firstResult, Integer maxResults) {
        // The exists subquery lists each manufacturer once, however many of its products are in
        // the table. The strict > drops one updated exactly at lastSinc, and ordering by
        // identifier keeps page boundaries fixed while the data does not change.
        return getSession().createQuery("from Fabricante f where f.dataAtualizacao > :lastSinc and exists ("
                + "select tp from TabelaPrecoBaseProduto tp where tp.produto.fabricante = f and tp.tabelaPrecoBase = :tab)"
                + " order by f.identificador", Fabricante.class)
                .setParameter("lastSinc", lastSinc).setParameter("tab", tab)
                .setFirstResult(firstResult).setMaxResults(maxResults).list();
    }
}
