package com.fenrevio.basementorservice.service.impl.categoriaproduto;

import com.fenrevio.basementor.model.vo.CategoriaProduto;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaProdutoImpl extends ServiceGenericImpl<CategoriaProduto> {

    /**
     * One page of the categories created or changed after lastSinc that some product of the table
     * has; top-level categories first, then by identifier, so that a parent comes before its
     * children.
     */
    public List<CategoriaProduto> getAltCriaVincProdTabBase(Date lastSinc, TabelaPrecoBase tab, int firstResult, Integer maxResults) {
        return getSession().createQuery("from CategoriaProduto c where c.dataAtualizacao > :lastSinc and exists ("
                + "select cp from CategoriaProdProduto cp, TabelaPrecoBaseProduto tp where cp.categoriaProduto = c"
                + " and tp.produto = cp.produto and tp.tabelaPrecoBase = :tab)"
                + " order by case when c.categoriaPai is null then 0 else 1 end, c.identificador", CategoriaProduto.class)
                .setParameter("lastSinc", lastSinc).setParameter("tab", tab)
                .setFirstResult(firstResult).setMaxResults(maxResults).list();
    }
}
