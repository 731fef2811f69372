package com.fenrevio.basementorservice.service.impl.consumoativo;

import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConsumoAtivoImpl extends ServiceGenericImpl<ConsumoAtivo> {

    /**
     * The consumption made from the fuelling of that number at the fuel control system, or null.
     */
    public ConsumoAtivo getConsumoAtivoCtf(String codigoCtf) {
        return getSession().createQuery("from ConsumoAtivo c where c.codigoCTF = :codigo order by c.identificador", ConsumoAtivo.class)
                .setParameter("codigo", codigoCtf).setMaxResults(1).uniqueResult();
    }
}
