/*
 * Spring service for suppliers, with a lookup by the CNPJ on the supplier's person.
 */
package com.fenrevio.basementorservice.service.impl.fornecedor;

import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceFornecedorImpl extends ServiceGenericImpl<Fornecedor> {

    /**
     * The supplier whose person has that CNPJ, or null.
     */
    public Fornecedor getByCnpj(String cnpj) {
        // When several suppliers share a CNPJ, ordering by identifier makes the lowest one win.
        return getSession().createQuery("from Fornecedor f where f.pessoa.complemento.cnpj = :cnpj order by f.identificador", Fornecedor.class)
                .setParameter("cnpj", cnpj).setMaxResults(1).uniqueResult();
    }
}
