/*
 * Declares fetching the SituacaoDocumento record that matches one EnumConstSituacaoDocumento
 * constant passed in.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;

public interface ServiceSituacaoDocumento {

    SituacaoDocumento get(EnumConstSituacaoDocumento situacao);
}
