/*
 * Spring service for companies: finds one by its person's CNPJ, and wraps the inherited get so
 * that an absent company raises ExceptionObjNotFound instead of returning null.
 */
package com.fenrevio.basementorservice.service.impl.empresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;

import org.springframework.stereotype.Service;

@Service
public class ServiceEmpresaImpl extends ServiceGenericImpl<Empresa> implements ServiceEmpresa {

    @Override
    public Empresa findByCnpj(String cnpj) {
        // No order is given, so when several companies share one CNPJ the database picks the row;
        // no match gives null.
        return getSession().createQuery("from Empresa e where e.pessoa.complemento.cnpj = :cnpj", Empresa.class)
                .setParameter("cnpj", cnpj).setMaxResults(1).uniqueResult();
    }

    /**
     * The company with that identifier; a blank, non-numeric or unknown one throws.
     */
    public Empresa getOrThrowNotExists(String id) throws ExceptionObjNotFound {
        Empresa e = get(id);
        if (e == null) {
            // The exception carries the entity name and the requested id.
            throw new ExceptionObjNotFound("E.ERP.0001.001", "Empresa", id);
        }
        return e;
    }
}
