package com.fenrevio.basementorservice.service.impl.empresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;

import org.springframework.stereotype.Service;

@Service
public class ServiceEmpresaImpl extends ServiceGenericImpl<Empresa> implements ServiceEmpresa {

    @Override
    public Empresa findByCnpj(String cnpj) {
        return getSession().createQuery("from Empresa e where e.pessoa.complemento.cnpj = :cnpj", Empresa.class)
                .setParameter("cnpj", cnpj).setMaxResults(1).uniqueResult();
    }
}
