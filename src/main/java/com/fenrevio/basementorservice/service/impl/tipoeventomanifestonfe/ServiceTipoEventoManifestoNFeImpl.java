/*
 * Gives the stored NF-e recipient manifest event kind for an enum code, creating it in the current
 * session if none exists.
 */
package com.fenrevio.basementorservice.service.impl.tipoeventomanifestonfe;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.model.vo.TipoEventoManifestoNFe;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceTipoEventoManifestoNFeImpl extends ServiceGenericImpl<TipoEventoManifestoNFe> {

    /**
     * The event kind of that code; the ERP's table gets it on first use.
     */
    public TipoEventoManifestoNFe get(NFeConstTipoManifestoDestNFe tipo) {
        // A null tipo throws before the query runs; duplicates resolve to the lowest
        // identificador.
        TipoEventoManifestoNFe t = getSession().createQuery("from TipoEventoManifestoNFe t where t.codEvento = :cod order by t.identificador",
                TipoEventoManifestoNFe.class).setParameter("cod", tipo.getCodigo()).setMaxResults(1).uniqueResult();
        // Missing rows are built from the enum's code and description and saved in the current
        // Hibernate session, so later calls in that session find them.
        if (t == null) {
            t = new TipoEventoManifestoNFe();
            t.setCodEvento(tipo.getCodigo());
            t.setDescricao(tipo.getDescricao());
            getSession().save(t);
        }
        return t;
    }
}
