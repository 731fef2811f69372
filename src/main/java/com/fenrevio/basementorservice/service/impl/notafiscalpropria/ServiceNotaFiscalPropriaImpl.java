/*
 * Spring service implementing ServiceNotaFiscalPropria, listing the distinct products on own
 * invoice items.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalPropria;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

@Service
public class ServiceNotaFiscalPropriaImpl extends ServiceGenericImpl<NotaFiscalPropria> implements ServiceNotaFiscalPropria {

    @Override
    public List<Produto> findProdutosNotas(Date dia) {
        // A null dia drops the filter and covers every note; otherwise only notes issued at or
        // after dia count. The parameter is bound only when its clause exists, since Hibernate
        // rejects an unknown parameter name.
        Query<Produto> q = getSession().createQuery("select distinct i.produto from ItemNotaFiscalPropria i"
                + (dia == null ? "" : " where i.notaFiscalPropria.dataEmissao >= :dia"), Produto.class);
        return (dia == null ? q : q.setParameter("dia", dia)).list();
    }
}
