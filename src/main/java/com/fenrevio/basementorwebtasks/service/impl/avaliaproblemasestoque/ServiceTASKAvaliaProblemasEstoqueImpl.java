/*
 * Runs a stock check. It reprocesses stock from a base date, passing the current time along, then
 * asks the DAO for the differences under that same time and records each one as an error detail on
 * the caller's result. Nothing is returned; callers read the outcome through the result.
 */
package com.fenrevio.basementorwebtasks.service.impl.avaliaproblemasestoque;

import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskAvaliaProblemasEstoque;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKAvaliaProblemasEstoque;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKAvaliaProblemasEstoqueImpl extends ServiceGenericImpl implements ServiceTASKAvaliaProblemasEstoque {

    @Autowired
    DaoTaskAvaliaProblemasEstoque daoTaskAvaliaProblemasEstoque;

    @Override
    public void avaliaProblemasEstoque(Date dataBase, TaskProcessResult result) {
        // The same value goes to both DAO calls, which links the reprocessing to the check that
        // follows.
        Date dataProcessamento = new Date();
        daoTaskAvaliaProblemasEstoque.reprocessarEstoque(dataProcessamento, dataBase);
        List<Map<String, Object>> dados = daoTaskAvaliaProblemasEstoque.avaliaSeExisteDif(dataProcessamento);
        // Each row becomes one error detail; no rows leaves the result untouched.
        for (Map<String, Object> map : dados) {
            Number idProduto = (Number) map.get("ID_PRODUTO");
            Number idGradeCor = (Number) map.get("ID_GRADE_COR");
            Number idLoteFabricacao = (Number) map.get("ID_LOTE_FABRICACAO");
            Number idCentroEstoque = (Number) map.get("ID_CENTRO_ESTOQUE");
            // A value of another type throws ClassCastException; a missing column gives null,
            // which shows as "null" in the text.
            Date data = (Date) map.get("DATA");

            // Uses the overload without a code, so getStrErros lists the text alone, such as
            // "Erro, Prod: 10, Gr: 2 lote: 5 Data: … Centro: 1".
            result.addDet(
                    EnumConstantsTaskResult.RESULT_ERRO
                    , "Erro, Prod: "+idProduto+", Gr: "+idGradeCor + " lote: " +
                    idLoteFabricacao + " Data: "+data + " Centro: "+idCentroEstoque
            );
        }
    }
}
