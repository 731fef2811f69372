package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;

public interface ServiceErroAverbacaoCte {

    /**
     * The error record of the document and tipoAverbacao (0 approval, 1 cancellation), or null.
     */
    ErroAverbacaoCte getErroAverbacaoPorCte(Cte cte, Short tipoAverbacao);

    ErroAverbacaoCte getErroAverbacaoPorMdfe(ManifestoCteEletronico mdfe, Short tipoAverbacao);

    ErroAverbacaoCte getErroAverbacaoPorNfe(NotaFiscalPropria nfe, Short tipoAverbacao);

    <T> T saveOrUpdate(T entity);

    /**
     * Deletes every error record of the document, with their details; nothing for null.
     */
    void deleteErros(Cte cte);

    void deleteErros(ManifestoCteEletronico mdfe);

    void deleteErros(NotaFiscalPropria nfe);
}
