package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNotaFiscalTerceiros;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

@Service
public class ServiceNotaFiscalTerceirosImpl extends ServiceGenericImpl<NotaFiscalTerceiros> implements ServiceNotaFiscalTerceiros {

    @Override
    public List<Produto> findProdutosNotas(Date dia) {
        Query<Produto> q = getSession().createQuery("select distinct i.produto from ItemNotaFiscalTerceiros i"
                + (dia == null ? "" : " where i.notaFiscalTerceiros.dataEntrada >= :dia"), Produto.class);
        return (dia == null ? q : q.setParameter("dia", dia)).list();
    }
}
