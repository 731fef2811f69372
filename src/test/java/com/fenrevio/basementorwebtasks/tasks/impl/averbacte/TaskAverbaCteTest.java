package com.fenrevio.basementorwebtasks.tasks.impl.averbacte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementorwebtasks.TestSupport;

import org.junit.jupiter.api.Test;

class TaskAverbaCteTest {

    @Test
    void withNoSeriesTheCancelledCteIsAverbado() throws Exception {
        String chave = AverbacaoData.chave("57");
        Cte c = AverbacaoData.cteCancelado(chave, "7");
        LogExecMentorTask log = TestSupport.runJob(TestSupport.newTask(TaskAverbaCte.class,
                "id_inicial", c.getIdentificador().toString(), "usuario", "mentor", "senha", "mentor", "codAtm", "1234"));

        assertEquals(EnumConstantsTaskResult.RESULT_OK.getValue(), log.getStatusExecucao(), log.getDetalhesUltExec());
        String protocolo = AverbacaoData.averbados().get(chave + ";1");
        assertNotNull(protocolo);
        assertEquals(protocolo, AverbacaoData.protocolo("cte", c, 1));
    }
}
