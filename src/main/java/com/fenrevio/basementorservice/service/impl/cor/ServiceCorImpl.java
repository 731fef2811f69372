package com.fenrevio.basementorservice.service.impl.cor;

import com.fenrevio.basementor.model.vo.Cor;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceCorImpl extends ServiceGenericImpl<Cor> {

    /**
     * One page, by identifier, of all the colours: nothing here ties a colour to the table's
     * products or records when it changed, so lastSinc and the table do not narrow it.
     */
    public List<Cor> getAltCriaVincProdTabBase(Date lastSinc, TabelaPrecoBase tab, int firstResult, Integer maxResults) {
        return getSession().createQuery("from Cor c order by c.identificador", Cor.class)
                .setFirstResult(firstResult).setMaxResults(maxResults).list();
    }
}
