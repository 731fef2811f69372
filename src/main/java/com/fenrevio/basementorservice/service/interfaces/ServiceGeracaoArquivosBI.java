package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;

import java.util.List;

public interface ServiceGeracaoArquivosBI {

    /**
     * The file writings due now: started (dataInicial null or past) and with no log whose next
     * date is still to come.
     */
    List<GeracaoArquivosBI> getGeracaoArquivosBIPendentes();
}
