package com.fenrevio.basementorwebtasks.dao.interfaces;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmail;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementorservice.dao.DAOGeneric;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both queries take a single date and run in a Spring transaction; the log variant returns
 * RelacionamentoPessoaAgEmailLog rows, not the schedules themselves.
 */
@Repository
@Transactional
public interface DaoTaskEmailAgendRelPessoa extends DAOGeneric {

    /**
     * Retorna os relacionamentos com agenda de email aptos para envio na data informada.
     *
     * @param data
     * @return List<RelacionamentoPessoaAgEmail>
     */
    List<RelacionamentoPessoaAgEmail> getRelacionamentosAptosEnvio(Date data);

    /**
     * Retorna os logs de relacionamentos com agenda de email aptos para envio na data informada.
     *
     * @param data
     * @return List<RelacionamentoPessoaAgEmailLog>
     */
    List<RelacionamentoPessoaAgEmailLog> getRelacionamentosAptosEnvioLog(Date data);

}
