/*
 * Reads a semicolon-separated list of currency ids from id_moedas and asks
 * CompCotacaoMoedaBancoCentral for a quotation of each id in turn. Each success is recorded
 * through info and as an OK detail naming the currency's description. A missing or blank parameter
 * ends the run with nothing recorded.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.cotacaomoedabancocentral;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CotacaoMoeda;
import com.fenrevio.basementorexceptions.exceptions.impl.moeda.ExceptionCotacaoMoeda;
import com.fenrevio.basementorservice.components.cotacaomoedabancocentral.CompCotacaoMoedaBancoCentral;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import java.util.StringTokenizer;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskConsultaCotacaoMoeda extends TaskDefaultJob {

    @Override
    public synchronized void execute(TaskProcessResult result) {
        String idMoeda = this.getStringParam("id_moedas");
        if ((idMoeda == null) || (idMoeda.trim().length() == 0)) {
            return;
        }
        idMoeda = idMoeda.trim();
        // The trailing ';' is added only when it is missing. StringTokenizer skips empty tokens,
        // so "1;2", "1;2;" and "1;;2" all yield the ids 1 and 2. A token of only spaces trims to
        // "" and fails as a number.
        if (!idMoeda.endsWith(";")) {
            idMoeda += ";";
        }
        CompCotacaoMoedaBancoCentral compCotacao = this.getBean(CompCotacaoMoedaBancoCentral.class);
        StringTokenizer sk = new StringTokenizer(idMoeda, ";");
        while (sk.hasMoreTokens()) {
            try {
                String aux = sk.nextToken();
                // Each token must be an integer id, spaces around it aside. An ExceptionCotacaoMoeda
                // or a token that is no number is logged for that id only, and the loop goes on to
                // the next id.
                CotacaoMoeda cot = compCotacao.consultarCotacao(new Long(aux.trim()));
                // cot.getMoeda() is used twice, once for the log line and once for the result
                // detail, with the same text in both.
                this.info("Cotacao moeda realizada com sucesso: " + cot.getMoeda().getDescricao());
                result.addDet(EnumConstantsTaskResult.RESULT_OK, "Cotacao moeda realizada com sucesso: " + cot.getMoeda().getDescricao());
            } catch (ExceptionCotacaoMoeda | NumberFormatException ex) {
                error(ex);
            }
        }
    }

    @Override
    public String getJobName() {
        return "CONSULTA_COTACAO_MOEDA_BANCO_CENTRAL";
    }
}
