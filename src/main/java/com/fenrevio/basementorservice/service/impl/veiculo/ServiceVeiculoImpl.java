/*
 * Finds vehicles by plate through the Hibernate session inherited from ServiceGenericImpl.
 */
package com.fenrevio.basementorservice.service.impl.veiculo;

import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceVeiculoImpl extends ServiceGenericImpl<Veiculo> {

    /**
     * The vehicle with that plate, or null.
     */
    public Veiculo getByPlaca(String placa) {
        // The plate must match exactly as stored; several vehicles with it resolve to the lowest
        // identificador.
        return getSession().createQuery("from Veiculo v where v.placa = :placa order by v.identificador", Veiculo.class)
                .setParameter("placa", placa).setMaxResults(1).uniqueResult();
    }
}
