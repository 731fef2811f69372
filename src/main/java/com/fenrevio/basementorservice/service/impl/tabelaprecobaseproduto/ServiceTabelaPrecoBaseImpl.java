package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoBaseImpl extends ServiceGenericImpl<TabelaPrecoBase> {

    public List<TabelaPrecoBase> getAllTabelasAtivas() {
        return getSession().createQuery("from TabelaPrecoBase t where t.ativo = :sim order by t.identificador", TabelaPrecoBase.class)
                .setParameter("sim", (short) 1).list();
    }
}
