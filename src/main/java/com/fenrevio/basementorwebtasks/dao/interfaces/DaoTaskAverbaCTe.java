package com.fenrevio.basementorwebtasks.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementorservice.dao.DAOGeneric;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public interface DaoTaskAverbaCTe extends DAOGeneric {

    /**
     * This overload adds the selQtde string to the one below; both take a company id and an int
     * limit.
     */
    List<Cte> getCteAprovadosParaAverbar(Long idempresa, int limit, String selQtde);

    List<Cte> getCteAprovadosParaAverbar(Long idempresa, int limit);

    List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idempresa, int limit, String selQtde);

    List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idempresa, int limit);

}
