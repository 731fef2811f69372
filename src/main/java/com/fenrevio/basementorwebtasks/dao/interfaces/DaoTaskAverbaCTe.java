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
     * This overload adds the serie string to the one below; both take a starting id and an int
     * limit.
     */
    List<Cte> getCteAprovadosParaAverbar(Long idInicial, int maxResults, String serie);

    List<Cte> getCteAprovadosParaAverbar(Long idInicial, int maxResults);

    List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idInicial, int maxResults, String serie);

    List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idInicial, int maxResults);

}
