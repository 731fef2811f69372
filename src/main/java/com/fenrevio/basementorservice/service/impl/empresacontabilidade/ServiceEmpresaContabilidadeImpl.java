/*
 * Spring service implementing ServiceEmpresaContabilidade, looking up a company's accounting
 * record through the inherited session.
 */
package com.fenrevio.basementorservice.service.impl.empresacontabilidade;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresaContabilidade;

import org.springframework.stereotype.Service;

@Service
public class ServiceEmpresaContabilidadeImpl extends ServiceGenericImpl<EmpresaContabilidade> implements ServiceEmpresaContabilidade {

    /**
     * The accounting data of that company, or null.
     */
    @Override
    public EmpresaContabilidade findByEmpresa(Empresa empresa) {
        // Ordering by identifier makes the lowest one win when a company has several records, so
        // repeated calls return the same row.
        return getSession().createQuery("from EmpresaContabilidade e where e.empresa = :empresa order by e.identificador", EmpresaContabilidade.class)
                .setParameter("empresa", empresa).setMaxResults(1).uniqueResult();
    }
}
