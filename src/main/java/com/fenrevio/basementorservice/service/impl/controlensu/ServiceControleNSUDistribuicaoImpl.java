/*
 * Spring service that returns the NSU control record of one company and document type, building an
 * unsaved one when the table holds none.
 */
package com.fenrevio.basementorservice.service.impl.controlensu;

import com.fenrevio.basementor.model.vo.ControleNSUDistribuicao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceControleNSUDistribuicaoImpl extends ServiceGenericImpl<ControleNSUDistribuicao> {

    /**
     * The company's control of that kind of document; a new one at NSU 0 when it has none yet.
     */
    public ControleNSUDistribuicao get(Empresa empresa, String tipoDocumento) {
        ControleNSUDistribuicao c = getSession().createQuery("from ControleNSUDistribuicao c where c.empresa = :empresa and c.tipoDocumento = :tipo",
                ControleNSUDistribuicao.class).setParameter("empresa", empresa).setParameter("tipo", tipoDocumento).setMaxResults(1).uniqueResult();
        // The new record is not saved here, so until it is persisted each call returns a fresh
        // object starting at NSU 0.
        if (c == null) {
            c = new ControleNSUDistribuicao();
            c.setEmpresa(empresa);
            c.setTipoDocumento(tipoDocumento);
            c.setUltimoNSU(0L);
        }
        return c;
    }
}
