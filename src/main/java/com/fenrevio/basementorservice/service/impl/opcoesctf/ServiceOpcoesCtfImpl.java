package com.fenrevio.basementorservice.service.impl.opcoesctf;

import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesCtfImpl extends ServiceGenericImpl<OpcoesCtf> {

    /**
     * The options of the companies that have a CTF client code, with their company.
     */
    public List<OpcoesCtf> getOpcoesComCliente() {
        return getSession().createQuery("from OpcoesCtf o join fetch o.empresa where o.codigoCliente is not null "
                + "order by o.identificador", OpcoesCtf.class).list();
    }
}
