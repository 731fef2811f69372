package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.EnvioEmailBI;

import java.io.Serializable;
import java.util.List;

public interface ServiceEnvioEmailBI {

    EnvioEmailBI get(Serializable id);

    /**
     * The mailings due now: started (dataInicial null or past) and with no log whose next date
     * is still to come.
     */
    List<EnvioEmailBI> getEnviosEmailBIPendentes();
}
