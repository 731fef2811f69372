/*
 * Implements ServiceUnidadeFatCliente with a lookup of client billing units by state, through the
 * inherited Hibernate session.
 */
package com.fenrevio.basementorservice.service.impl.unidadefatcliente;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceUnidadeFatCliente;

import org.springframework.stereotype.Service;

@Service
public class ServiceUnidadeFatClienteImpl extends ServiceGenericImpl<UnidadeFatCliente> implements ServiceUnidadeFatCliente {

    /**
     * Returns the active unit with the lowest identificador whose person's address lies in a city
     * of that state, or null.
     */
    @Override
    public UnidadeFatCliente findFirstClienteAtivoPorUF(UnidadeFederativa uf) {
        // The path u.pessoa.endereco.cidade.uf joins implicitly, so units lacking a person,
        // address or city never match.
        return getSession().createQuery("from UnidadeFatCliente u where u.ativo = :sim and u.pessoa.endereco.cidade.uf = :uf"
                + " order by u.identificador", UnidadeFatCliente.class)
                .setParameter("sim", EnumConstantsMentorSimNao.SIM.value).setParameter("uf", uf).setMaxResults(1).uniqueResult();
    }
}
