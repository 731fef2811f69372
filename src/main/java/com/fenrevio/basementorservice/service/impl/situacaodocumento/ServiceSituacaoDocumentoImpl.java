/*
 * Implements ServiceSituacaoDocumento by finding the stored document situation that carries an
 * enum constant's code.
 */
package com.fenrevio.basementorservice.service.impl.situacaodocumento;

import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceSituacaoDocumento;

import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoDocumentoImpl extends ServiceGenericImpl<SituacaoDocumento> implements ServiceSituacaoDocumento {

    /**
     * The situation of that code, or null.
     */
    @Override
    public SituacaoDocumento get(EnumConstSituacaoDocumento situacao) {
        // Reading situacao.codigo throws NullPointerException for a null argument; several rows
        // with one code resolve to the lowest identificador.
        return getSession().createQuery("from SituacaoDocumento s where s.codigo = :codigo order by s.identificador", SituacaoDocumento.class)
                .setParameter("codigo", situacao.codigo).setMaxResults(1).uniqueResult();
    }
}
