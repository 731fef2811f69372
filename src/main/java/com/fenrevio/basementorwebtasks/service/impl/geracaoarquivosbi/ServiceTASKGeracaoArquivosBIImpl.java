/*
 * A Spring service, running in the transactionManager transaction, that offers two entry points to
 * BI file generation. Each entry point delegates to a new AuxGeracaoArquivosBIs built from the
 * three injected collaborators, so no state carries between calls. The scheduled path processes
 * every pending configuration, reports outcomes to the given TaskProcessResult and saves a log
 * with the next run for each. The direct path generates files only for the supplied rows and
 * configuration, with no reporting and no saved log.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivosbi;

import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceGeracaoArquivosBI;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogGeracaoArquivosBI;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKGeracaoArquivosBI;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceTASKGeracaoArquivosBIImpl extends ServiceGenericImpl implements ServiceTASKGeracaoArquivosBI {

    private final ServiceGeracaoArquivosBI serviceGeracaoArquivosBI;
    private final ServiceLogGeracaoArquivosBI serviceLogGeracaoArquivosBI;
    private final CompBIDefaultParams compBIDefaultParams;

    public ServiceTASKGeracaoArquivosBIImpl(ServiceGeracaoArquivosBI serviceGeracaoArquivosBI, ServiceLogGeracaoArquivosBI serviceLogGeracaoArquivosBI, CompBIDefaultParams compBIDefaultParams) {
        this.serviceGeracaoArquivosBI = serviceGeracaoArquivosBI;
        this.serviceLogGeracaoArquivosBI = serviceLogGeracaoArquivosBI;
        this.compBIDefaultParams = compBIDefaultParams;
    }

    @Override
    public void gerarArquivosBI(TaskProcessResult result) throws ExceptionBuildBI, ExceptionIO {
        new AuxGeracaoArquivosBIs(serviceGeracaoArquivosBI, serviceLogGeracaoArquivosBI, compBIDefaultParams, result).buildBI();
    }

    @Override
    public void gerarArquivosBI(List<Map> data, GeracaoArquivosBI vo) throws ExceptionBuildBI, ExceptionIO {
        new AuxGeracaoArquivosBIs(serviceGeracaoArquivosBI, serviceLogGeracaoArquivosBI, compBIDefaultParams).gerarArquivosListItens(vo, data);
    }
}
