package com.fenrevio.basementorservice.service.impl.cfop;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCfop;

import java.util.Objects;

import org.springframework.stereotype.Service;

/**
 * The CFOP of an operation is the fiscal model's CFOP (its last three digits) with the first digit
 * of the direction and of the states; the buyer's presence does not change it here. Null when the
 * model has none or that CFOP is not registered.
 */
@Service
public class ServiceCfopImpl extends ServiceGenericImpl<Cfop> implements ServiceCfop {

    @Override
    public Cfop findCfopSaida(UnidadeFederativa ufEmpresa, UnidadeFederativa ufCliente, ModeloFiscal modelo,
            EnumConstNFeIndicadorPresConsumidor indicadorPresenca) {
        return find(modelo, Objects.equals(ufEmpresa, ufCliente) ? "5" : "6");
    }

    @Override
    public Cfop findCfopEntrada(UnidadeFederativa ufEmpresa, UnidadeFederativa ufCliente, ModeloFiscal modelo) {
        return find(modelo, Objects.equals(ufEmpresa, ufCliente) ? "1" : "2");
    }

    private Cfop find(ModeloFiscal modelo, String primeiroDigito) {
        if (modelo.getCfop() == null || modelo.getCfop().getCodigo() == null) {
            return null;
        }
        return getSession().createQuery("from Cfop c where c.codigo = :codigo order by c.identificador", Cfop.class)
                .setParameter("codigo", primeiroDigito + modelo.getCfop().getCodigo().substring(1)).setMaxResults(1).uniqueResult();
    }
}
