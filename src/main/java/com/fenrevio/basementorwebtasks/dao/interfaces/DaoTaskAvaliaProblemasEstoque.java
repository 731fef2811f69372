/*
 * Spring repository contract, transactional on every method: one call reprocesses for two dates,
 * and another returns difference rows for one date.
 */
package com.fenrevio.basementorwebtasks.dao.interfaces;

import com.fenrevio.basementorservice.dao.DAOGeneric;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public interface DaoTaskAvaliaProblemasEstoque extends DAOGeneric {

    void reprocessarEstoque(Date dataProcessamento, Date dataBase);

    /**
     * Rows come back as generic maps rather than entities, so callers read each value by key.
     */
    List<Map<String, Object>> avaliaSeExisteDif(Date date);

}
